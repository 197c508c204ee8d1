/*
 * Adapts the window base class to a home-screen widget drawn through one RemoteViews object. ouvre
 * builds that RemoteViews from the subclass's layout ids, then runs the usual window start-up in
 * order: field installation, stored values, opening code, then auto procedures. It stops after any
 * step that leaves the window no longer open. estOuverte is simply whether remoteViews is set, and
 * release clears it. Size, position, state, image and menu properties are refused through
 * WidgetHelper.reportPropertyError, and window-only features such as title, GFI, gauge, maximise
 * and capture do nothing. On a pending widget exception, or through afficherErreur, the content
 * layout is hidden and a clickable error label is shown instead.
 */
package fr.pcsoft.wdjava.widget.ui;

import android.app.PendingIntent;
import android.view.View;
import android.widget.RemoteViews;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.exception.FermetureFenetreException;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.erreur.report.WDErreurReportBuilder;
import fr.pcsoft.wdjava.core.erreur.report.ErrorReportJson;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.couleur.ColorConverter;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowMode;
import fr.pcsoft.wdjava.ui.champs.fenetre.ParentWindow;
import fr.pcsoft.wdjava.ui.champs.WDChamp;
import fr.pcsoft.wdjava.ui.champs.ChampAnchorable;
import fr.pcsoft.wdjava.ui.champs.jauge.ProgressGauge;
import fr.pcsoft.wdjava.ui.menu.WDOptionMenu;
import fr.pcsoft.wdjava.widget.WidgetHelper;

/**
 * Ce conteneur est utilisé pour héberger les composants de l'écran d'accueil ANDROID.
 */
public abstract class WDFenetreWidget extends ParentWindow implements IWDChampWidget {

    /**
     * Index 0 is the method name given to RemoteViews.setInt for background colours, and index 1
     * is the message key used by afficherErreur. Each entry is computed once at class load by
     * passing a string through both toXorChars overloads.
     */
    private static final String[] lookupNames = {toXorChars(toXorChars("")), toXorChars(toXorChars(""))};


    /**
     * This and the other size, position, state, image and menu accessors down to getMenuContextuel
     * only report a property error through WidgetHelper and change nothing. The getters then
     * return null, so callers must cope with a null result.
     */
    @Override
    public void setLargeur(int largeur) {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEUR, this);
    }

    @Override
    public void setHauteur(int pHauteur) {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEUR, this);
    }

    @Override
    public WDEntier4 getLargeur() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEUR, this);
        return null;
    }

    @Override
    public WDEntier4 getHauteur() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEUR, this);
        return null;
    }

    @Override
    public void setHauteurMin(int pHauteur) {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEURMIN, this);
    }

    @Override
    public void setHauteurMax(int pHauteur) {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEURMAX, this);
    }

    @Override
    public void setHauteurInitiale(int pHauteur) {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEURINITIALE, this);
    }

    @Override
    public void setX(int pX) {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_X, this);
    }

    @Override
    public void setY(int pY) {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_Y, this);
    }

    @Override
    public void setLargeurMin(int pLargeur) {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEURMIN, this);
    }

    @Override
    public void setLargeurMax(int pLargeur) {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEURMAX, this);
    }

    @Override
    public void setLargeurInitiale(int pLargeur) {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEURINITIALE, this);
    }

    @Override
    public void setYInitial(int pY) {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_YINITIAL, this);
    }

    @Override
    public void setEtat(int pEtat) {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_ETAT, this);
    }

    @Override
    public void setEtatInitial(int pEtat) {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_ETATINITIAL, this);
    }

    @Override
    public void setXInitial(int pX) {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_XINITIAL, this);
    }

    @Override
    public void setMenuContextuel(WDObjet pNomMenu) {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_MENUCONTEXTUEL, this);
    }


    @Override
    public WDEntier4 getHauteurMax() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEURMAX, this);
        return null;
    }

    @Override
    public WDEntier4 getHauteurMin() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEURMIN, this);
        return null;
    }

    @Override
    public WDEntier4 getHauteurInitiale() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEURINITIALE, this);
        return null;
    }

    @Override
    public WDEntier4 getX() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_X, this);
        return null;
    }

    @Override
    public WDEntier4 getY() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_Y, this);
        return null;
    }

    @Override
    public WDEntier4 getLargeurMin() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEURMIN, this);
        return null;
    }

    @Override
    public WDEntier4 getLargeurMax() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEURMAX, this);
        return null;
    }

    @Override
    public WDEntier4 getLargeurInitiale() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEURINITIALE, this);
        return null;
    }

    @Override
    public WDEntier4 getYInitial() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_YINITIAL, this);
        return null;
    }

    @Override
    public WDEntier4 getEtat() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_ETAT, this);
        return null;
    }

    @Override
    public WDEntier4 getEtatInitial() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_ETATINITIAL, this);
        return null;
    }

    @Override
    public WDEntier4 getXInitial() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_XINITIAL, this);
        return null;
    }

    @Override
    public void setImage(String pNomImage) {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_IMAGE, this);
    }

    @Override
    public WDChaine getImage() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_IMAGE, this);
        return null;
    }

    @Override
    public void setImageFond(String pNomImage) {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_IMAGEFOND, this);
    }

    @Override
    public WDChaine getImageFond() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_IMAGEFOND, this);
        return null;
    }

    @Override
    public void setClicDroit(String pNomMenu) {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_CLICDROIT, this);
    }

    @Override
    public WDChaine getClicDroit() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_CLICDROIT, this);
        return null;
    }

    @Override
    public WDChaine getMenuContextuel() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_MENUCONTEXTUEL, this);
        return null;
    }

    /**
     * Created in ouvre and set to null in release; estOuverte reports whether it is non-null.
     * Methods that write to it, such as appliquerCouleurFond and afficherErreur, need ouvre to
     * have run first, or they dereference null.
     */
    private RemoteViews remoteViews = null;

    @Override
    public RemoteViews getRemoteViews() {
        return remoteViews;
    }

    @Override
    public Object getSupport() {
        return remoteViews;
    }

    @Override
    public void release() {
        // The parent release runs while remoteViews is still set; only afterwards is it cleared,
        // which makes estOuverte return false.
        super.release();
        remoteViews = null;
    }

    @Override
    public boolean estOuverte() {
        return remoteViews != null;
    }

    @Override
    protected void appliquerCouleur(int pCouleur) {
        //ce widget ne possède pas de couleur
    }


    @Override
    protected void appliquerTransparent() {
        //ce widget ne possède pas de transparence
    }

    @Override
    protected void appliquerCouleurFond(int pCouleur) {
        RemoteViews rv = getRemoteViews();
        // RemoteViews.setInt calls, on the view with id getViewId(), the int-taking method named
        // by lookupNames[0]. It passes the colour after ColorConverter has turned it into
        // Android's format.
        rv.setInt(getViewId(), lookupNames[0], ColorConverter.toAndroidColor(pCouleur));
    }

    @Override
    protected void appliquerCouleurFondTransparent() {
        // 0 as an Android ARGB int has zero alpha, so the background becomes fully transparent.
        getRemoteViews().setInt(getViewId(), lookupNames[0], 0);
    }

    @Override
    protected void appliquerTitreFenetre(String pTitreFenetre) {
        //ce widget ne possède pas de titre
    }

    @Override
    public void desactiverGFI() {
        //ce widget ne gère pas le GFI
    }

    @Override
    public WDOptionMenu chercherOptionMenu(String libelleOption) {
        //ce widget ne possède pas de menu
        return null;
    }

    @Override
    public ChampAnchorable getPremierChamp() {
        //ce widget ne possède pas de contenu
        return null;
    }

    @Override
    public ProgressGauge getProgressBar() {
        //ce widget ne possède pas de contenu
        return null;
    }

    /**
     * Returns WidgetHelper's shared placeholder rather than null, so callers that expect a View
     * still get one. getCompConteneur returns the same object.
     */
    @Override
    public View getCompPrincipal() {
        //ce widget ne possède pas de contenu
        return WidgetHelper.placeholderView;
    }

    @Override
    public View getCompConteneur() {
        //ce widget ne possède pas de contenu
        return WidgetHelper.placeholderView;
    }

    @Override
    public void installerChamp(WDChamp pChamp) {
        //ce conteneur ne peut accueillir d'autre composants
    }

    @Override
    public void afficherPremierPlan() {
        //ce widget ne possède pas de fenêtre
    }

    @Override
    protected void applyState(int pState) {
        //ce widget ne possède pas de plein écran
    }

    @Override
    public void iconise() {
        //ce widget ne possède pas de fenêtre
    }

    @Override
    public void setBloqueTouchEvent(boolean pIsBlocked) {
        //ce widget ne possède pas de fenêtre
    }

    @Override
    public boolean isAvecBarreDeTitre() {
        //les widget ne possède pas de barre de titre
        return false;
    }

    @Override
    public void restaure() {
        //ce widget ne possède pas de fenêtre
    }

    @Override
    public boolean isHardwareAccelerated() {
        //ce widget ne possède pas de fenêtre
        return false;
    }

    @Override
    public boolean isChampFocusable() {
        return false;
    }

    @Override
    public void activerGFI() {
        //ce widget ne possède pas de fenêtre
    }

    @Override
    public boolean isMaximisee() {
        //ce widget ne possède pas de plein écran
        return false;
    }

    @Override
    public boolean ferme(boolean forcer, boolean battreEnRetraite, WDException exception) {
        // Read before super.ferme, so the forced-close check below compares against the window
        // that was current when closing began.
        ParentWindow cur = (ParentWindow) WDAppelContexte.getContexte().getFenetreCourante();
        // If the parent refuses to close, no state here changes and false is returned.
        if (!super.ferme(forcer,battreEnRetraite,exception)) {
            return false;
        }
        estActive = false;
        // The exception, possibly null, is stored on the application manager before it is
        // rethrown, so the error stays recorded even though the throw unwinds the caller.
        ApplicationManager.getInstance().setError(exception);
        if (exception!=null) {
            throw exception;
        }
        // A forced close of the current window throws FermetureFenetreException to unwind the
        // running code. A close that is not forced, or that targets another window, returns true.
        if (forcer && cur==this) {
            throw new FermetureFenetreException(this);
        }
        return true;
    }

    @Override
    public String getNomGabarit() {
        //ce widget ne possède pas de gabarit
        return "";
    }

    @Override
    public boolean setGFI(boolean pIsGFI) {
        //ce widget ne possède pas de fenêtre
        return false;
    }

    @Override
    public boolean getGFI() {
        //ce widget ne possède pas de fenêtre
        return false;
    }

    @Override
    public void maximise() {
        //ce widget ne possède pas de plein écran
    }

    @Override
    public boolean captureEcran() {
        //ce widget ne permet pas de capturer ce qui s'y affiche
        return false;
    }

    @Override
    public void masquerJauge() {
    }

    @Override
    public void afficherJauge(String message, int min, int max) {

    }

    @Override
    public void changerCouleurJauge(int pColor) {

    }

    /**
     * Returns 0 as the target view id for the setInt colour calls in this class.
     */
    @Override
    public int getViewId() {
        //ID de la vue à laquelle appliquer les couleurs
        return 0;
    }

    /**
     * Subclasses supply four resource ids: the whole widget layout, the normal content container,
     * the gauge, and the error label. ouvre and afficherErreur switch their visibility.
     */
    protected abstract int getWidgetLayoutId();

    protected abstract int getFenetreLayoutId();

    protected abstract int getJaugeId();

    protected abstract int getLibErreurId();

    @Override
    public void ouvre(WindowMode pModeOuverture) {
        // Each call builds a new RemoteViews from the application package name and the widget
        // layout, replacing any earlier one.
        remoteViews = new RemoteViews(ApplicationManager.getInstance().getContext().getPackageName(), getWidgetLayoutId());
        // pas de jauge
        remoteViews.setViewVisibility(getJaugeId(), View.GONE);
        remoteViews.setViewVisibility(getFenetreLayoutId(), View.VISIBLE);

        // When WidgetHelper holds an exception, the error label replaces the content and opening
        // returns before super.ouvre. No fields are installed and estCree is left unchanged.
        if (WidgetHelper.hasException()) {
            afficherErreur(new WDErreurReportBuilder()
                    .setDate(System.currentTimeMillis())
                    .setException(WidgetHelper.getException())
                    .build());
            return;
        }

        super.ouvre(pModeOuverture);
        onCreateWindow();
        // Each estOuverte check ends opening if remoteViews is null at that point, because the
        // later steps all act on an open window.
        if (!estOuverte()) {
            return;
        }
        estCree = true;

        // The three installation phases run in this order. A WDException from any of them goes to
        // ferme. If the parent accepts the close, ferme stores and rethrows the exception, so it
        // leaves ouvre. If the parent refuses, the exception is absorbed and opening continues.
        try {
            gestionnaireChamps.initialiser();
            gestionnaireChamps.installerChamps();
            gestionnaireChamps.terminerInstallation();
        } catch (WDException e) {
            ferme(false, false, e);
        }
        if (!estOuverte()) {
            return;
        }
        restaurerValeur();
        ouvertureFenetre();
        try {
            // Failures from this call are handled the same way as installation failures above.
            appelPCode(14);
        } catch (WDException exception) {
            ferme(false, false, exception);
        }
        // Set before the final check, so it is true even when the opening code has closed the
        // window.
        estOuvertureTerminee = true;

        if (!estOuverte()) {
            return;
        }
        runAutoProc();
    }

    /**
     * Empty hook that executerTraitement reaches for action 1140. Subclasses put the widget
     * refresh code here.
     */
    protected void trtMiseAJourWidget(){
    }

    /**
     * Hides the content layout and shows the error label with the text from lookupNames[1].
     * Tapping the label sends the report's JSON to the widget provider class in a PendingIntent.
     * The visible widgets are then refreshed through WidgetHelper.updateWidgets.
     */
    public final void afficherErreur(ErrorReportJson pErreurJson) {
        RemoteViews views = getRemoteViews();
        views.setViewVisibility(getFenetreLayoutId(), View.GONE);
        // The empty array means the message is formatted without arguments.
        views.setTextViewText(getLibErreurId(), MessageFormatter.getMessage(lookupNames[1], new String[0]));
        views.setViewVisibility(getLibErreurId(), View.VISIBLE);

        PendingIntent pendingIntent = WidgetHelper.createClickIntent(pErreurJson.toJson(), getClasseWidgetProvider());
        views.setOnClickPendingIntent(getLibErreurId(), pendingIntent);
        WidgetHelper.updateWidgets(this, false);
    }

    @Override
    protected WDObjet executerTraitement(int iNumAction) {
        // Only action 1140 is handled here, and it returns null; every other number goes to the
        // parent class.
        if(iNumAction == 1140){
            trtMiseAJourWidget();
            return null;
        }
        return super.executerTraitement(iNumAction);
    }

    /**
     * XORs each character in place with a key chosen by its index mod 5: 15, 43, 72, 113, then
     * 102. For example, index 7 gives 7 % 5 = 2, so that character is XORed with 72. The result is
     * interned, so equal results share one String instance.
     */
    private static String toXorChars(char[] chars) {
        for (int i = 0, num = chars.length; num > i; ++i) {
            chars[i] = (char) (chars[i] ^
                    (char) (
                            (i % 5 == 0) ? 15 :
                                    (i % 5 == 1) ? 43 :
                                            (i % 5 == 2) ? 72 :
                                                    (i % 5 == 3) ? 113 :
                                                            102
                    ));
        }
        return new String(chars).intern();
    }

    /**
     * Copies the string into a new array. A one-character array first has its character XORed with
     * 'f'; arrays of any other length are returned as they are.
     */
    private static char[] toXorChars(String s) {
        final char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 'f';
        }
        return chars;
    }
}
