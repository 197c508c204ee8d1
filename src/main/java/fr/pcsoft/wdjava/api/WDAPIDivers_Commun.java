package fr.pcsoft.wdjava.api;

import android.view.View;

import fr.pcsoft.wdjava.action.WDActionPredefinie;
import fr.pcsoft.wdjava.core.Callbackable;
import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.application.executor.ProcExecutor;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.exception.ConversionTypeException;
import fr.pcsoft.wdjava.core.exception.ParametreInvalideException;
import fr.pcsoft.wdjava.core.exception.RepriseSaisieException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.DurationUnit;
import fr.pcsoft.wdjava.core.types.TypeBooleen;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.MessageOverlay;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.ChampObjet;
import fr.pcsoft.wdjava.ui.ConteneurColonnes;
import fr.pcsoft.wdjava.ui.WindowOwner;
import fr.pcsoft.wdjava.ui.champs.ChampAnchorable;
import fr.pcsoft.wdjava.ui.champs.ElementEnumerator;
import fr.pcsoft.wdjava.ui.champs.FieldSorter;
import fr.pcsoft.wdjava.ui.champs.OptionMenuCache;
import fr.pcsoft.wdjava.ui.champs.ParentChamp;
import fr.pcsoft.wdjava.ui.champs.WDGroupe;
import fr.pcsoft.wdjava.ui.champs.fenetre.ParentWindow;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne;
import fr.pcsoft.wdjava.ui.champs.onglet.OngletChampHost;
import fr.pcsoft.wdjava.ui.champs.table.colonne.ChampParams;
import fr.pcsoft.wdjava.ui.couleur.ColorConverter;
import fr.pcsoft.wdjava.ui.focus.FocusManager;
import fr.pcsoft.wdjava.ui.menu.MenuOwner;
import fr.pcsoft.wdjava.ui.menu.WDOptionMenu;
import fr.pcsoft.wdjava.ui.utils.CanvasUtils;
import fr.pcsoft.wdjava.ui.utils.ControlResolver;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;
import fr.pcsoft.wdjava.ui.utils.UiPauser;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

/**
 * Classe qui contient l'implémentation de certaines fonctions de l'API.
 */
public class WDAPIDivers_Commun {

    // table des chaînes chiffrées de la classe
    private static final String[] CHAINES = {decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars(""))};

    /**
     * Donne le focus au champ transmis en paramètre (ou au champ en cours).
     *
     * @param champ Champ à activer
     */
    public static void donneFocus(WDObjet champ) {
        WDContexte contexte = ContextManager.openContextFlags(CHAINES[18], 4);
        try {
            WDObjet ch;
            if (champ == null) {
                ch = contexte.getCurrentChamp();
            } else {
                ch = champ;
            }
            WindowOwner foc = WDAPIDivers_Commun.findControl(ch, 1, WindowOwner.class);
            try {
                foc.prendreFocus();
                UiPauser.pause();
            } catch (WDException erreur) {
                WDErreurManager
                        .raiseError(MessageFormatter.format(CHAINES[0],
                                new String[0])
                                + "\n" + erreur.getMessage()); //$NON-NLS-1$
            }
        } finally {
            contexte.release();
        }
    }

    /**
     * Surcharge de donneFocus(champ)
     */
    public static void donneFocus() {
        donneFocus(null);
    }

    /**
     * Donne le focus au champ transmis en paramètre.
     *
     * @param objet Champ à activer
     */
    public static void ecranPremier(WDObjet objet) {
        WDContexte contexte = ContextManager.openContextFlags(CHAINES[1], 4);
        try {
            WindowOwner foc = WDAPIDivers_Commun.findControl(objet, 1, WindowOwner.class);
            try {
                foc.prendreFocus();
            } catch (WDException erreur) {
                WDErreurManager
                        .raiseError(MessageFormatter.format(CHAINES[0],
                                new String[0])
                                + "\n" + erreur.getMessage()); //$NON-NLS-1$
            }
        } finally {
            contexte.release();
        }
    }

    /**
     * @param aFAA [<i>Optionnel</i>; Type(s) accepté(s) : int]
     */
    public static void faaActive(int aFAA) {
        WDContexte contexte = ContextManager.openContextFlags(CHAINES[13], 13);
        try {
            ChampAnchorable.activeFAATousChamps(aFAA);
        } finally {
            contexte.release();
        }
    }

    /**
     * @param nChamp [<i>Obligatoire</i>; Type(s) accepté(s) : WDObjet]
     * @param aFAA [<i>Obligatoire</i>; Type(s) accepté(s) : int]
     */
    public static void faaActive(WDObjet nChamp, int aFAA) {
        WDContexte contexte = ContextManager.openContextFlags(CHAINES[13], 13);
        try {
            WDAPIDivers_Commun.findControl(nChamp, 1, ChampAnchorable.class)
                    .activeFAA(aFAA);
        } finally {
            contexte.release();
        }
    }

    /**
     * Fixe la taille utile du champ.
     */
    public static synchronized void fenTailleUtile(WDObjet objet, int largeur, int hauteur) {
        WDContexte contexte = ContextManager.openContextFlags(CHAINES[17], 12);
        try {
            ChampAnchorable champ = WDAPIDivers_Commun.findControl(objet, 1, ChampAnchorable.class);
            champ.setTailleUtile(DisplayUtils.versPixels(largeur, champ.getDisplayUnit()), DisplayUtils.versPixels(hauteur, champ.getDisplayUnit()));
        } finally {
            contexte.release();
        }
    }

    /**
     * Renvoie le nom du parent de l'objet (table pour une colonne, fenêtre pour un champ).
     *
     * @param paramètre [<i>Optionnel</i>; Type(s) accepté(s) : WDObjet]
     */
    public static WDChaine parentObjet(WDObjet paramètre) {
        WDContexte contexte = ContextManager.openDefaultContext(CHAINES[14]);
        try {
            ChampObjet objet = WDAPIDivers_Commun.findControl(paramètre, 1, ChampObjet.class);
            if (objet.isColonne()) {
                return new WDChaine(((ConteneurColonnes) objet.getPere()).getName());
            }
            if (objet.isChamp()) {
                ChampAnchorable champ = (ChampAnchorable) objet;
                ParentWindow familleFenetre = (ParentWindow) champ
                        .getFenetreMere();
                if (familleFenetre != null) {
                    return new WDChaine(familleFenetre.getName());
                }
            }
            return new WDChaine(""); //$NON-NLS-1$
        } finally {
            contexte.release();
        }
    }

    /**
     * Surcharge de raz(objet, periode)
     */
    public static void raz() {
        raz(null, false);
    }

    /**
     * @param uObjet [<i>Optionnel</i>; Type(s) accepté(s) : WDObjet]
     * @param periode [<i>Obligatoire</i>; Type(s) accepté(s) : boolean]
     */
    public static synchronized void raz(WDObjet uObjet, boolean periode) {
        WDContexte contexte = ContextManager.openDefaultContext(CHAINES[2]);
        try {
            if (uObjet == null) {
                ParentWindow fenetreCourante = (ParentWindow) contexte.getFenetreCourante();
                if (fenetreCourante != null) {
                    fenetreCourante.raz(!periode);
                }
            } else {
                ChampObjet objet = WDAPIDivers_Commun.findControl(uObjet, 1, ChampObjet.class);
                WDGroupe groupe = objet.checkType(WDGroupe.class);
                if (groupe != null) {
                    groupe.raz(!periode);
                } else {
                    if (objet != null) {
                        if (objet.isChampFenetreInterne()
                                || objet.isSuperChamp()
                                || objet instanceof WDFenetreInterne) {
                            ChampAnchorable champ = (ChampAnchorable) objet;
                            champ.raz(!periode);
                        }
                    }
                }
            }
        } finally {
            contexte.release();
        }
    }

    /**
     * Permet de gérer le sablier.
     *
     * @param affiche [<i>Optionnel</i>; Type(s) accepté(s) : int]
     *        <ul>
     *        <li><code>0 </code>: Masque le sablier</li>
     *        <li><code>65535 </code>: Ferme le sablier</li>
     *        <li>autre valeur : Affiche le sablier</li>
     *        </ul>
     */
    public static void sablier(int affiche) {
        WDContexte contexte = ContextManager.openContextFlags(CHAINES[24], 4);
        try {
            switch (affiche) {
                case 0:
                    // on masque le sablier
                    MessageOverlay.getOverlay().hide();
                    break;
                case 65535:
                    // on ferme le sablier
                    MessageOverlay.getOverlay().destroy();
                    break;
                default:
                    MessageOverlay.getOverlay().show(null);
                    break;
            }
        } finally {
            contexte.release();
        }
    }

    /**
     * Surcharge de sablier(affiche)
     */
    public static void sablier() {
        sablier(1);
    }

    /**
     * @param champ [<i>Optionnel</i>; Type(s) accepté(s) : WDObjet]
     *        Le paramètre peut être :
     *        <ul>
     *        <li>Un champ : RAZ de ce champ</li>
     *        <li>Un booléen : RAZ des champs de la fenêtre en cours</li>
     *        </ul>
     */
    public static void raz(WDObjet champ) {
        if (champ.checkType(TypeBooleen.class) != null) {
            raz(null, champ.getBoolean());
        } else {
            raz(champ, false);
        }
    }

    /**
     * @param démarre [<i>Optionnel</i>; Type(s) accepté(s) : Callbackable]
     */
    public static final void finAutomatismeProcedure(
            Callbackable démarre) {
        WDContexte contexte = ContextManager.openDefaultContext(CHAINES[6]);
        try {
            ProcExecutor.cancelByTag(démarre);
        } finally {
            contexte.release();
        }
    }

    /**
     * Surcharge de FinAutomatismeProcedure(proc)
     */
    public static final void finAutomatismeProcedure() {
        finAutomatismeProcedure(null);
    }

    /**
     * Renvoie la position en X du pointeur de la souris sur le champ en cours, ou -1.
     */
    public static WDEntier4 sourisPosX(int effetÀAfficher) {
        WDContexte contexte = ContextManager.openContextFlags(CHAINES[3], 4);
        try {
            ChampObjet paramParDéfaut = contexte.getCurrentChamp();
            int valeurPosition = -1;
            ChampAnchorable champ = (paramParDéfaut != null ? paramParDéfaut
                    .checkType(ChampAnchorable.class) : null);
            if (champ != null) {
                if (paramParDéfaut != null) {
                    // on calcule la position actuelle du pointeur
                    int[] pos = ViewUtils.convertirPosition(
                            champ.getSourisPosX(), 0, champ, effetÀAfficher);
                    valeurPosition = pos[0];
                }
                return new WDEntier4(valeurPosition);
            }
            return new WDEntier4(valeurPosition);
        } finally {
            contexte.release();
        }
    }

    /**
     * Surcharge de sourisPosX(eff)
     */
    public static WDEntier4 sourisPosX() {
        return sourisPosX(2);
    }

    /**
     * Renvoie la position en Y du pointeur de la souris sur le champ en cours, ou -1.
     */
    public static WDEntier4 sourisPosY(int effetÀAfficher) {
        WDContexte contexte = ContextManager.openContextFlags(CHAINES[27], 4);
        try {
            ChampObjet paramParDéfaut = contexte.getCurrentChamp();
            int valeurPositionY = -1;
            ChampAnchorable champ = (paramParDéfaut != null ? paramParDéfaut
                    .checkType(ChampAnchorable.class) : null);
            if (champ != null) {
                if (paramParDéfaut != null) {
                    // on calcule la position actuelle du pointeur
                    int[] pos = ViewUtils.convertirPosition(
                            0, champ.getSourisPosY(), champ, effetÀAfficher);
                    valeurPositionY = pos[1];
                }
                return new WDEntier4(valeurPositionY);
            }
            return new WDEntier4(valeurPositionY);
        } finally {
            contexte.release();
        }
    }

    /**
     * Surcharge de sourisPosY(eff)
     */
    public static WDEntier4 sourisPosY() {
        return sourisPosY(2);
    }

    /**
     * @param uObjet [<i>Optionnel</i>; Type(s) accepté(s) : WDObjet]
     * @param aFAA [<i>Obligatoire</i>; Type(s) accepté(s) : int]
     */
    public static void desactiveFaa(WDObjet uObjet, int aFAA) {
        WDAPIDivers_Commun.faaDesactive(uObjet, aFAA);
    }

    /**
     * @param uObjet [<i>Optionnel</i>; Type(s) accepté(s) : int]
     */
    public static void desactiveFaa(int uObjet) {
        WDAPIDivers_Commun.faaDesactive(uObjet);
    }

    /**
     * @param aFAA [<i>Optionnel</i>; Type(s) accepté(s) : int]
     */
    public static void faaDesactive(int aFAA) {
        WDContexte contexte = ContextManager.openContextFlags(CHAINES[28], 13);
        try {
            ChampAnchorable.desactiveFAATousChamps(aFAA);
        } finally {
            contexte.release();
        }
    }

    /**
     * @param nChamp [<i>Obligatoire</i>; Type(s) accepté(s) : WDObjet]
     * @param aFAA [<i>Obligatoire</i>; Type(s) accepté(s) : int]
     */
    public static void faaDesactive(WDObjet nChamp, int aFAA) {
        WDContexte contexte = ContextManager.openContextFlags(CHAINES[28], 13);
        try {
            WDAPIDivers_Commun.findControl(nChamp, 1, ChampAnchorable.class)
                    .desactiveFAA(aFAA);
        } finally {
            contexte.release();
        }
    }

    /**
     * Exécute une action prédéfinie.
     *
     * @param action [<i>Obligatoire</i>; Type(s) accepté(s) : int]
     * @param destinataire [<i>Optionnel</i>; Type(s) accepté(s) : WDObjet[]]
     */
    public static void executeActionPredefinie(int action,
            WDObjet[] destinataire) {
        WDContexte contexte = ContextManager.openContextFlags(CHAINES[29], 4);
        try {
            WDActionPredefinie.executeActionPredefinie(action, destinataire);
        } finally {
            contexte.release();
        }
    }

    /**
     * Surcharge de ExécuteActionPrédéfinie(action, destinataire)
     */
    public static void executeActionPredefinie(int action) {
        executeActionPredefinie(action, null);
    }

    /**
     * Renvoie le nom du champ ayant le focus.
     */
    public static WDChaine champEnCours() {
        WDContexte contexte = ContextManager.openDefaultContext(CHAINES[19]);
        try {
            final WindowOwner foc = FocusManager.getInstance().getChampFocus();
            if (foc != null && !foc.isReleased()) {
                String lNomCtrl;
                ParentWindow familleFenetre = (ParentWindow) contexte.getFenetreCourante();
                if ((familleFenetre == null) || (foc.isFenetre())
                        || (familleFenetre.equals(foc.getFenetreMere()))) {
                    // le nom de la fenetre ou du controle
                    lNomCtrl = foc.getName();
                } else {
                    // le nom de la fenêtre mère suivi du nom du contrôle
                    lNomCtrl = foc.getFenetreMere().getNomFenetre() + ""
                            + foc.getName();
                }
                return new WDChaine(lNomCtrl);
            }
            return new WDChaine(""); //$NON-NLS-1$
        } finally {
            contexte.release();
        }
    }

    /**
     * Teste l'existence d'un champ à partir de son nom.
     *
     * @param cChamp Le nom du champ
     */
    public static WDBooleen champExiste(String cChamp) {
        WDContexte contexte = ContextManager.openDefaultContext(CHAINES[26]);
        try {
            if (WDIndirection.get2(cChamp, 4) == null) {
                return new WDBooleen(false);
            }
            return new WDBooleen(true);
        } finally {
            contexte.release();
        }
    }

    /**
     * Supprime un champ créé dynamiquement.
     */
    public static final void champSupprime(WDObjet objet) {
        WDContexte contexte = ContextManager.openContextFlags(CHAINES[22], 13);
        try {
            ChampObjet cible = WDAPIDivers_Commun.findControl(objet, 1, ChampObjet.class);
            ParentChamp pere = cible.getPere();
            ChampAnchorable champ = cible.checkType(ChampAnchorable.class);
            if (champ == null) {
                // hors Android, seules les colonnes peuvent être supprimées
                if (DeviceUtils.getPlatform() != Platform.ANDROID && cible instanceof ChampParams) {
                    cible.destroy();
                } else {
                    return;
                }
            } else {
                if ((champ.getFlags() & 4) == 0) {
                    WDErreurManager.raiseError(MessageFormatter.format(CHAINES[21], champ.getName()));
                }
                champ.destroy();
            }
            if (pere != null) {
                pere.removeObjAPCode(cible);
            }
        } finally {
            contexte.release();
        }
    }

    /**
     * Marque le champ comme modifié et exécute son code de modification.
     */
    public static final void champExecuteModification(WDObjet objet) {
        WDContexte contexte = ContextManager.openContextFlags(CHAINES[12], 13);
        try {
            ChampAnchorable champ = WDAPIDivers_Commun.findControl(objet, 1, ChampAnchorable.class);
            champ.setModifie(true);
            champ.appelPCode(17);
        } finally {
            contexte.release();
        }
    }

    /**
     * Relance la saisie sur le champ transmis (ou le champ en cours).
     */
    public static void repriseSaisie(WDObjet objet) {
        WDContexte contexte = ContextManager.openContextFlags(CHAINES[15], 4);
        try {
            ChampObjet cible = WDAPIDivers_Commun.findControl(objet == null ? contexte.getCurrentChamp() : objet, 1,
                    ChampObjet.class);
            if (!cible.isChamp() && !cible.isColonne()) {
                WDErreurManager.raiseError(MessageFormatter.format(CHAINES[0], new String[0]) + "\n"
                        + MessageFormatter.format(CHAINES[16], cible.getName(), cible.getNomType()));
            }
            throw new RepriseSaisieException(cible);
        } finally {
            contexte.release();
        }
    }

    /**
     * Surcharge de repriseSaisie(objet)
     */
    public static void repriseSaisie() {
        repriseSaisie(null);
    }

    /**
     * Fonction permettant d'enumérer les éléments d'un contrôle.
     *
     * @param uObjet [<i>Obligatoire</i>; Type(s) accepté(s) : WDObjet]
     * @param n [<i>Obligatoire</i>; Type(s) accepté(s) : int]
     * @param effetÀAfficher [<i>Optionnel</i>; Type(s) accepté(s) : int]
     */
    public static WDChaine enumereChamp(WDObjet uObjet, int n, int effetÀAfficher) {
        final WDContexte contexte = ContextManager.openDefaultContext(CHAINES[32]);
        try {
            // on récupère la source des éléments
            FieldSorter trieurCible = FieldSorter.create(
                    WDAPIDivers_Commun.findControl(uObjet, 1, ChampObjet.class),
                    effetÀAfficher, n == 1);

            // On récupère le nombre d'éléments de la cible
            int nb = trieurCible.count();
            if (n == nb + 1) // fin de conteneur
            {
                return new WDChaine(""); //$NON-NLS-1$
            }
            try {
                // on calcule l'index de l'élément
                int uIndex = DataConversions.toZeroBased(n);
                // puis on calcule la valeur
                String e = trieurCible.getElement(uIndex);
                // on ne retourne la valeur que si elle n'est pas vide
                if (!StringUtils.isEmpty(e)) {
                    return new WDChaine(e);
                }
            } catch (IndexOutOfBoundsException exception) {
                String msg = MessageFormatter.format(CHAINES[9],
                        "", Integer.toString(n)); //$NON-NLS-1$
                String err = MessageFormatter.format(CHAINES[7],
                        "", Integer.toString(nb)); //$NON-NLS-1$
                WDErreurManager.raiseError(msg + "\n" + err); //$NON-NLS-1$
            }
            return new WDChaine(""); //$NON-NLS-1$
        } finally {
            contexte.release();
        }
    }

    /**
     * Surcharge de EnumèreChamp(uObjet, n, options)
     */
    public static WDChaine enumereChamp(WDObjet objet, int index) {
        return enumereChamp(objet, index, 0);
    }

    /**
     * Renvoie l'identifiant de l'application.
     */
    public static WDEntier4 donneIdentifiant() {
        final WDContexte contexte = ContextManager.openDefaultContext(CHAINES[5]);
        try {
            return new WDEntier4(
                    ApplicationManager.getInstance().getIdentifiant());
        } finally {
            contexte.release();
        }
    }

    /**
     * Surcharge de donneCouleur(détailCouleur, c_rgb)
     */
    public static final WDEntier4 donneCouleur() {
        return donneCouleur(0, 0);
    }

    /**
     * @param détailCouleur [<i>Obligatoire</i>; Type(s) accepté(s) : int]
     */
    public static final WDEntier4 donneCouleur(int détailCouleur) {
        return donneCouleur(détailCouleur, 0);
    }

    /**
     * @param détailCouleur [<i>Optionnel</i>; Type(s) accepté(s) : int]
     */
    public static final WDEntier4 donneCouleur(int détailCouleur, int c_rgb) {
        return new WDEntier4(
                ColorConverter.toRGB(ColorConverter
                        .getCouleur(détailCouleur, c_rgb)));
    }

    /**
     * Joue une animation sur une propriété du champ.
     *
     * @param duree durée en centièmes de seconde
     */
    public static void animationJoueSurProprieteChamp(WDObjet champ, String propriete, int valeur, int options,
            WDObjet duree) {
        WDContexte contexte = ContextManager.openContextFlags(CHAINES[20], 4);
        try {
            WDAPIDivers_Commun.findControl(champ, 1, ChampAnchorable.class).jouerAnimation(propriete, valeur, options,
                    DataConversions.getIntFromDuration(duree, DurationUnit.CENTISECOND) * 10);
        } finally {
            contexte.release();
        }
    }

    /**
     * Surcharge de animationJoueSurProprieteChamp(champ, propriete, valeur, options, duree)
     */
    public static void animationJoueSurProprieteChamp(WDObjet champ, String propriete, int valeur, int options) {
        animationJoueSurProprieteChamp(champ, propriete, valeur, options, new WDEntier4(25));
    }

    /**
     * Renvoie la largeur du texte affiché dans le champ.
     */
    public static WDEntier4 texteLargeur(WDObjet objet, String texte, int options) {
        WDContexte contexte = ContextManager.openContextFlags(CHAINES[31], 4);
        try {
            ChampObjet cible = WDAPIDivers_Commun.findControl(objet, 1, ChampObjet.class);
            ChampAnchorable champ;
            if (cible instanceof ChampParams) {
                champ = ((ChampParams) cible).getChamp();
            } else {
                if (!(cible instanceof ChampAnchorable)) {
                    return new WDEntier4(0);
                }
                champ = (ChampAnchorable) cible;
            }
            int largeur = CanvasUtils.mesurerTexte(champ.getCompPrincipal(), texte,
                    ((options & 1) <= 0 ? 0 : 4) + 1).getLargeur();
            return new WDEntier4((int) DisplayUtils.convertUnitDefault(largeur, 1, champ.getDisplayUnit()));
        } finally {
            contexte.release();
        }
    }

    /**
     * Surcharge de texteLargeur(objet, texte, options)
     */
    public static WDEntier4 texteLargeur(WDObjet objet, String texte) {
        return texteLargeur(objet, texte, 0);
    }

    /**
     * Renvoie la hauteur du texte affiché dans le champ.
     */
    public static WDEntier4 texteHauteur(WDObjet objet, String texte, int options) {
        WDContexte contexte = ContextManager.openContextFlags(CHAINES[11], 4);
        try {
            ChampObjet cible = WDAPIDivers_Commun.findControl(objet, 1, ChampObjet.class);
            ChampAnchorable champ;
            if (cible instanceof ChampParams) {
                champ = ((ChampParams) cible).getChamp();
            } else {
                if (!(cible instanceof ChampAnchorable)) {
                    return new WDEntier4(0);
                }
                champ = (ChampAnchorable) cible;
            }
            View compPrincipal = champ.getCompPrincipal();
            int hauteur = CanvasUtils.mesurerTexte(compPrincipal, texte,
                    ((options & 1) <= 0 ? 0 : 4) + 2).getHauteur();
            return new WDEntier4((int) DisplayUtils.convertUnitDefault(hauteur, 1, champ.getDisplayUnit()));
        } finally {
            contexte.release();
        }
    }

    /**
     * Surcharge de texteHauteur(objet, texte, options)
     */
    public static WDEntier4 texteHauteur(WDObjet objet, String texte) {
        return texteHauteur(objet, texte, 0);
    }

    /**
     * Fonction permettant d'enumérer les options d'un menu principal d'une fenêtre.
     *
     * @param menu [<i>Obligatoire</i>; Type(s) accepté(s) : WDObjet]
     * @param n [<i>Obligatoire</i>; Type(s) accepté(s) : int]
     */
    public static WDChaine enumereMenu(WDObjet menu, int n) {
        WDContexte contexte = ContextManager
                .openContextFlags(CHAINES[8], 4);

        try {

            // on récupère l'objet principal (la fenêtre ou un menu)
            ChampObjet objetPrincipal = findControl(menu, 1,
                    ChampObjet.class);
            MenuOwner conteneur = null;
            if (objetPrincipal.isFenetre()) {
                conteneur = ((WDFenetre) objetPrincipal).getMenuPrincipal();
            } else if (objetPrincipal instanceof MenuOwner) {
                conteneur = ((MenuOwner) objetPrincipal);
            }
            if (conteneur != null) {
                // on récupère le menu du conteneur.
                OptionMenuCache cache = OptionMenuCache
                        .getInstance(conteneur);

                // On récupère le nombre d'éléments de la cible
                int nb = cache.count();
                if (n == nb + 1) {
                    return new WDChaine(""); //$NON-NLS-1$
                }
                try {
                    // puis on calcule la valeur
                    WDOptionMenu menuOption = cache.getMenu(n);
                    if (menuOption != null) {
                        return new WDChaine(menuOption.getName());
                    }
                } catch (IndexOutOfBoundsException exception) {
                    String msg = MessageFormatter.format(CHAINES[9],
                            "", Integer.toString(n)); //$NON-NLS-1$
                    String err = MessageFormatter.format(CHAINES[7],
                            "", Integer.toString(nb)); //$NON-NLS-1$
                    WDErreurManager.raiseError(msg + "\n" + err); //$NON-NLS-1$
                }
            }
            return new WDChaine(""); //$NON-NLS-1$
        } finally {
            contexte.release();
        }
    }

    /**
     * Renvoie le nom de l'onglet contenant le champ, ou une chaîne vide.
     */
    public static WDChaine ongletDuChamp(WDObjet objet) {
        WDContexte contexte = ContextManager.openDefaultContext(CHAINES[10]);
        try {
            for (ParentChamp pere = WDAPIDivers_Commun.findControl(objet, 1, ChampObjet.class).getPere(); pere != null;
                    pere = ((ChampObjet) pere).getPere()) {
                if (pere instanceof OngletChampHost) {
                    return new WDChaine(((OngletChampHost) pere).getName());
                }
            }
            return new WDChaine();
        } finally {
            contexte.release();
        }
    }

    /**
     * Enumère les éléments.
     */
    public static WDChaine enumereElement() {
        WDContexte contexte = ContextManager.openDefaultContext(CHAINES[23]);
        try {
            return new WDChaine(ElementEnumerator.enumerer());
        } finally {
            contexte.release();
        }
    }

    /**
     * Enumère les éléments.
     */
    public static WDChaine enumereElement(int options) {
        WDContexte contexte = ContextManager.openDefaultContext(CHAINES[23]);
        try {
            return new WDChaine(ElementEnumerator.enumerer(options));
        } finally {
            contexte.release();
        }
    }

    /**
     * Recopie la valeur affichée du champ dans sa source.
     */
    public static final void champVersSource(WDObjet objet) {
        WDContexte contexte = ContextManager.openContextFlags(CHAINES[4], 13);
        try {
            WDAPIDivers_Commun.findControl(objet, 1, ChampAnchorable.class).screenToSource(null);
        } finally {
            contexte.release();
        }
    }

    /**
     * Surcharge de champVersSource(objet)
     */
    public static final void champVersSource() {
        champVersSource(null);
    }

    /**
     * Renvoie le nombre d'occurrences du groupe, 1 pour un champ simple, 0 si l'objet n'existe pas.
     *
     * @param uObjet [<i>Optionnel</i>; Type(s) accepté(s) : WDObjet]
     */
    public static WDObjet occurrence(WDObjet uObjet) {
        WDContexte contexte = ContextManager.openDefaultContext(CHAINES[30]);
        try {
            String nomGroupe = uObjet.getString();
            if (nomGroupe.equals("")) { //$NON-NLS-1$
                WDObjet objetCallback = contexte.getCurrentChamp();
                if (objetCallback != null) {
                    nomGroupe = objetCallback.getString();
                }
            }
            WDObjet objet = WDIndirection.get2(nomGroupe, 4);
            if (objet != null) {
                WDGroupe groupe = objet.checkType(WDGroupe.class);
                if (groupe != null) {
                    return groupe.getProp(EWDPropriete.PROP_OCCURRENCE);
                }
                return new WDEntier4(1);
            }
            return new WDEntier4(0);
        } finally {
            contexte.release();
        }
    }

    /**
     * Récupère le champ du type demandé, ou signale une erreur sur le paramètre n.
     */
    protected static final <T extends ChampObjet> T findControl(WDObjet uObjet,
            int n, Class<T> type) {
        try {
            return (T) ControlResolver.resolve(uObjet, type);
        } catch (ParametreInvalideException ex) {
            WDErreurManager.raiseError(new String[] {
                    MessageFormatter.format(CHAINES[25],
                            String.valueOf(n)), ex.getMessage() });
        } catch (ConversionTypeException ex) {
            WDErreurManager.raiseError(new String[] {
                    MessageFormatter.format(CHAINES[25],
                            String.valueOf(n)), ex.getMessageErreur(1000) });
        }
        return null;
    }

    // déchiffre une chaîne de la table des chaînes
    private static String decode(char[] chars) {
        int length = chars.length;
        for (int index = 0; length > index; index++) {
            char c = chars[index];
            int position = index % 5;
            int cle = 3;
            if (position != 0) {
                cle = position != 1 ? position != 2 ? position != 3 ? 33 : 106 : 88 : 6;
            }
            chars[index] = (char) (c ^ cle);
        }
        return new String(chars).intern();
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x21;
        }
        return chars;
    }

}
