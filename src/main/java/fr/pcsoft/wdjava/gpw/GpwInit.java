package fr.pcsoft.wdjava.gpw;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.application.PropertiesConfig;
import fr.pcsoft.wdjava.core.application.PropertyScope;
import fr.pcsoft.wdjava.core.application.ProjectElement;
import fr.pcsoft.wdjava.core.application.WDCollProc;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.ChampObjet;
import fr.pcsoft.wdjava.ui.champs.ChampConteneur;

import java.lang.reflect.Method;

public class GpwInit implements GpwConstants {

    private static final String[] encodedStrings = {
            decodeChars(stringToChars("")),
            decodeChars(stringToChars("")),
            decodeChars(stringToChars("")),
            decodeChars(stringToChars("")),
            decodeChars(stringToChars("")),
            decodeChars(stringToChars("")),
            decodeChars(stringToChars("")),
            decodeChars(stringToChars("")),
            decodeChars(stringToChars("")),
            decodeChars(stringToChars("")),
            decodeChars(stringToChars("")),
            decodeChars(stringToChars("")),
            decodeChars(stringToChars("")),
            decodeChars(stringToChars("")),
            decodeChars(stringToChars("")),
            decodeChars(stringToChars("")),
            decodeChars(stringToChars("")),
            decodeChars(stringToChars("")),
            decodeChars(stringToChars("")),
            decodeChars(stringToChars("")),
            decodeChars(stringToChars("")),
            decodeChars(stringToChars("")),
            decodeChars(stringToChars(""))};

    private static boolean initialized = false;

    /**
     * Initialise le module GPW (le lance si nécessaire).<br>
     * Ne lance le mécanisme d'initialisation que si c'est la première fois
     * que l'on rentre dans cette fonction et si le mode GPW est activé.
     *
     * @throws GPWException envoyée si le GPW n'a pas pu être lancé
     */
    public static void init() throws GPWException {
        // si le module est déjà lancé, on sort immédiatement
        if (initialized) {
            return;
        }

        // le projet associé au GPW n'est chargé que si le mode GPW est actif
        if (isGpwActive()) {
            Class<WDProjet> cl = loadProjetClass();
            if (cl != null && ApplicationManager.getInstance().loadProjet(cl)) {
                // en mode 3 ou 5, on invoque une méthode de la collection
                if (isGpwMode5()) {
                    WDCollProc col = ApplicationManager.getInstance().getProjetCourant()
                            .getCollectionByName(encodedStrings[5]);
                    if (col != null) {
                        try {
                            Method m = col.getClass().getMethod(encodedStrings[6]);
                            m.setAccessible(true);
                            m.invoke(null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                initialized = true;

                String firstText = PropertiesConfig.getString(PropertyScope.GPW, encodedStrings[15], EMPTY_STRING_A);
                String secondText = PropertiesConfig.getString(PropertyScope.GPW, encodedStrings[10],
                        EMPTY_STRING_A);
                String compactText = WDContexte.compact(PropertiesConfig.getString(PropertyScope.GPW,
                        encodedStrings[17], EMPTY_STRING_B));

                String fourthText = PropertiesConfig.getString(PropertyScope.GPW, encodedStrings[8],
                        EMPTY_STRING_A);
                if (PropertiesConfig.getBoolean(PropertyScope.APP, encodedStrings[11],
                        false)
                        || PropertiesConfig.getBoolean(PropertyScope.DEBUG,
                        encodedStrings[18], false)) {
                    fourthText += encodedStrings[7];
                }
                boolean firstFlag = PropertiesConfig.getBoolean(PropertyScope.GPW,
                        encodedStrings[9], true);

                int firstNumber = PropertiesConfig.getInt(PropertyScope.GPW, encodedStrings[13],
                        GPW_LEVEL_ONE_A);
                int secondNumber = PropertiesConfig.getInt(PropertyScope.GPW, encodedStrings[16],
                        GPW_ZERO);

                boolean secondFlag = PropertiesConfig.getBoolean(PropertyScope.GPW,
                        encodedStrings[12], false);
                GPWService.invoke(
                        encodedStrings[19],
                        new WDChaine(firstText), new WDChaine(secondText), new WDChaine(compactText),
                        new WDChaine(fourthText), new WDBooleen(firstFlag), new WDEntier4(firstNumber),
                        new WDEntier4(secondNumber), new WDBooleen(secondFlag));
            }
        }

        // mode inactif, classe du projet introuvable ou projet non chargé
        if (!initialized)
            throw new GPWException(MessageFormatter.format(encodedStrings[14],
                    new String[0]));
    }

    /**
     * Methode qui modifie les etats GPW des champs fils directs du champ
     * conteneur designé
     *
     * @param ch le champ conteneur dont les fils directs doivent etre mis à jour
     */
    public static void applyChildStates(ChampObjet ch) {
        try {
            // si le GPW n'est pas actif, cela ne sert à rien de continuer
            if (!isGpwActive())
                return;

            // si le projet courant est le projet GPW, on ne fait rien
            if (((ProjectElement) ch).getProjet() == getGpwProjet())
                return;

            DebugChecks.assertInstanceOf(ch, ChampConteneur.class,
                    encodedStrings[2]);
            WDChaine stateName = new WDChaine();
            WDObjet res = GPWService.invokeWithTwoArgs(
                    new WDChaine(ch.getName()), stateName);

            // on execute la recherche jusqu'a ce qu'il n'y ait plus de
            // resultats
            String sAns = res.getString();
            while (!StringUtils.isEmpty(sAns)) {
                // récupération de l'indice du séparateur
                // et de la taille de la chaine
                int sepIndex = sAns.indexOf("\t");
                int size = sAns.length();

                // format attendu : nom du champ, tabulation, etat
                if (sepIndex > 0 && sepIndex < size - 1) {
                    String nomCh = sAns.substring(0, sepIndex);
                    int etat = DataConversions.parseInt(sAns.substring(sepIndex + 1));
                    ChampObjet champ = ((ChampConteneur) ch)
                            .getFilsDirect(nomCh);
                    DebugChecks.assertNotNull(champ, encodedStrings[1]);
                    // si le champ est retrouvé, on affecte l'etat GPW adhoc
                    if (champ != null)
                        champ.setGPWState(etat);
                }
                // passe au groupe de valeur suivant
                sAns = GPWService.invokeWithTwoArgs(stateName, stateName)
                        .getString();
            }

        } catch (GPWException e) {
            WDErreurManager.signalerErreur(new String[]{MessageFormatter.format(
                    encodedStrings[3],
                    new String[0]), e.getMessage()});
        }
    }

    /**
     * Indique si le GPW est en mode 3 ou en mode 1.
     */
    public static boolean isGpwMode() {
        int mode = PropertiesConfig.getInt(PropertyScope.GPW, encodedStrings[0], GPW_MODE_DEFAULT);
        return (mode == GPW_MODE_THREE || mode == GPW_MODE_ONE);
    }

    /**
     * Methode qui vérifie auprès du GPW l'accessibilité d'un élément d'un
     * projet autre que le projet de GPW
     *
     * @param p l'élément de projet dont on doit verifier l'accessibilité
     * @throws GPWException si la vérification a échoué
     */
    public static void checkProjectAccess(ProjectElement p) throws GPWException {
        // si le GPW n'est pas actif, cela ne sert à rien de continuer
        if (!isGpwActive())
            return;

        // si le projet courant est le projet GPW, on ne fait rien
        if (p.getProjet() == getGpwProjet())
            return;

        String nomFic = p.getName();

        WDChaine chName = new WDChaine(nomFic);
        WDChaine stateName = new WDChaine();
        if (!GPWService.invokeSetOne(chName, stateName).getBoolean()) {
            throw new GPWException(MessageFormatter.format(encodedStrings[4],
                    nomFic));
        }
    }

    /**
     * Renvoie le WDProjet du projet GPW.
     */
    public static WDProjet getGpwProjet() {
        return ApplicationManager.getInstance().getProjet(
                loadProjetClass());
    }

    @SuppressWarnings("unchecked")
    private static Class<WDProjet> loadProjetClass() {
        Class<WDProjet> cl;
        try {
            cl = (Class<WDProjet>) Class.forName(encodedStrings[20]);
        } catch (ClassNotFoundException e) {
            // si la première classe est introuvable, on essaie la seconde
            try {
                cl = (Class<WDProjet>) Class.forName(encodedStrings[21]);
            } catch (ClassNotFoundException ex) {
                // si aucune des 2 n'existe, on trace l'erreur et on renvoie null
                DebugChecks.logError(encodedStrings[22],
                        e);
                cl = null;
            }
        }
        return cl;
    }

    /**
     * Indique si le mode GPW est actif.
     */
    public static boolean isGpwActive() {
        return (PropertiesConfig.getInt(PropertyScope.GPW, encodedStrings[0], GPW_ZERO) != 0);
    }

    /**
     * Indique si le GPW est en mode 3 ou en mode 5.
     */
    public static boolean isGpwMode5() {
        int mode = PropertiesConfig.getInt(PropertyScope.GPW, encodedStrings[0], GPW_MODE_DEFAULT);
        return (mode == GPW_MODE_THREE || mode == GPW_MODE_FIVE);
    }

    // XOR de chaque caractère avec une clé cyclique de 5 valeurs
    private static String decodeChars(char[] chars) {
        int index = 0;
        int n;
        for (n = chars.length; n > index; index++) {
            n = index % 5;
            chars[index] = ((char) (chars[index] ^ (n != 0 ? (n != 1 ? (n != 2 ? (n != 3 ? 109
                    : 44) : 100) : 98) : 94)));
            n = chars.length;
        }

        return new String(chars).intern();
    }

    private static char[] stringToChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            int first = chars[0];
            chars[0] = ((char) (first ^ 109));
        }

        return chars;
    }
}
