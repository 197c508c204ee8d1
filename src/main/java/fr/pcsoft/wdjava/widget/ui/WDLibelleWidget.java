/*
 * Text label for a home-screen widget that writes to its parent WDFenetreWidget's RemoteViews
 * rather than to a real TextView. getRemoteViews and getClasseWidgetProvider cast fenetre to
 * WDFenetreWidget, so the label works only inside such a window, and only after that window has
 * run ouvre. Text and text colour go through RemoteViews.setTextViewText and setTextColor. The
 * background goes through setInt with the method name held in methodName. Position, size, state,
 * font, alignment, ellipsis and animation accessors report a property error through WidgetHelper,
 * and their getters return null. The view getters all return WidgetHelper's shared placeholder.
 */
package fr.pcsoft.wdjava.widget.ui;

import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.couleur.ColorConverter;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;
import fr.pcsoft.wdjava.ui.font.SystemFont;
import fr.pcsoft.wdjava.widget.WidgetHelper;

/**
 * Le composant libellé est un composant simple permettant d'afficher sous forme de texte des informations ne pouvant pas être modifiées par l'utilisateur.
 */
public class WDLibelleWidget extends WDLibelle implements IWDChampWidget {

    /**
     * The method name given to RemoteViews.setInt for the background colour. It is computed once
     * at class load by passing a string through both toXorChars overloads.
     */
    private static final String methodName = toXorChars(toXorChars(""));

    @Override
    public Class getClasseWidgetProvider() {
        // The cast throws ClassCastException if the parent window is not a WDFenetreWidget.
        return ((WDFenetreWidget) fenetre).getClasseWidgetProvider();
    }

    @Override
    public View getCompPrincipal() {
        return getCompLibelle();
    }

    @Override
    public View getCompConteneur() {
        return getCompLibelle();
    }

    /**
     * final, so subclasses cannot replace the placeholder. getCompPrincipal and getCompConteneur
     * both route here.
     */
    @Override
    public final TextView getCompLibelle() {
        return WidgetHelper.placeholderView;
    }

    @Override
    protected void appliquerTransparent() {
        // A text colour of 0 has zero alpha, so the text is drawn fully transparent rather than
        // hidden.
        getRemoteViews().setTextColor(getViewId(), 0);
    }

    @Override
    protected void appliquerCouleur(int pColor) {
        // The colour is converted to Android's ARGB format before it is written to the shared
        // RemoteViews for view id getViewId().
        getRemoteViews().setTextColor(getViewId(), ColorConverter.toAndroidColor(pColor));
    }

    @Override
    protected void appliquerCouleurFond(int pColor) {
        RemoteViews rv = getRemoteViews();
        // setInt calls, on the target view, the int-taking method whose name is in methodName,
        // passing the converted colour.
        rv.setInt(getViewId(), methodName, ColorConverter.toAndroidColor(pColor));
    }

    /**
     * Colour and background go through the inherited setters. The font writes itself straight into
     * the parent's RemoteViews for getViewId(), so pPolice must not be null and the parent window
     * must already be open.
     */
    protected void setStyleLibelle(int pColor, int pColorBackground, SystemFont pPolice, int pAdjustment, int pEllipse, int pAnimation) {
        setCouleur(pColor);
        setCouleurFond(pColorBackground);
        pPolice.applyToRemoteViews(getRemoteViews(), getViewId());
    }

    /**
     * This and the other setters below that only call reportPropertyError refuse the property and
     * change nothing on the RemoteViews.
     */
    @Override
    public void setXInitial(int pX) {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_XINITIAL, this);
    }

    @Override
    public void setLargeurMax(int pLargeur) {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEURMAX, this);
    }

    @Override
    public void setPoliceItalique(boolean pIsItalique) {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICEITALIQUE, this);
    }

    @Override
    public void setLibelle(String pLibelle) {
        // The parent stores the text first. Then getString(), the stored value, is pushed to the
        // remote view, so the widget shows exactly what the label now holds.
        super.setLibelle(pLibelle);
        getRemoteViews().setTextViewText(getViewId(), getString());
    }

    @Override
    public void setHauteurMin(int pHauteur) {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEURMIN, this);
    }

    @Override
    public void setPoliceSoulignee(boolean pIsSoulignee) {
       WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICESOULIGNEE, this);
    }

    @Override
    public void setY(int pY) {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_Y, this);
    }

    @Override
    public void setEtatInitial(int pEtat) {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_ETATINITIAL, this);
    }

    @Override
    public void setX(int pX) {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_X, this);
    }

    @Override
    public void setLargeurInitiale(int pLargeur) {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEURINITIALE, this);
    }

    @Override
    public void setPoliceGras(boolean pIsGras) {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICEGRAS, this);
    }

    @Override
    public void setHauteurInitiale(int pHauteur) {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEURINITIALE, this);
    }

    @Override
    public void setAnimation(boolean pIsAnimation) {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_ANIMATION, this);
    }

    @Override
    public void setCadrageVertical(int pCadrage) {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_CADRAGEVERTICAL, this);
    }

    @Override
    public void setPoliceTaille(int pTaille) {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICETAILLE, this);
    }

    @Override
    public void setAnimationInitiale(boolean pIsAnimationInit) {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_ANIMATIONINITIALE, this);
    }

    @Override
    public void setLargeurMin(int pLargeur) {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEURMIN, this);
    }

    @Override
    public void setYInitial(int pY) {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_YINITIAL, this);
    }

    @Override
    public void setPoliceNom(String pPoliceNom) {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICENOM, this);
    }

    @Override
    public void setPoliceBarree(boolean pIsBarree) {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICEBARREE, this);
    }

    @Override
    public void setCadrageHorizontal(int pCadrage) {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_CADRAGEHORIZONTAL, this);
    }

    @Override
    public void setLargeur(int pLargeur) {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEUR, this);
    }

    @Override
    public void setEllipse(int pEllipse) {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_ELLIPSE, this);
    }

    @Override
    public void setEtat(int pEtat) {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_ETAT, this);
    }

    @Override
    public void setHauteurMax(int pHauteur) {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEURMAX, this);
    }

    @Override
    public void setHauteur(int pHauteur) {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEUR, this);
    }

    @Override
    protected void appliquerCouleurFondTransparent() {
        RemoteViews rv = getRemoteViews();
        // 0 has zero alpha, so the label's background becomes fully transparent.
        rv.setInt(getViewId(), methodName, 0);
    }

    /**
     * Like the refused setters, these getters report the property error and then return null, so
     * callers must handle null.
     */
    @Override
    public WDBooleen getAnimation() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_ANIMATION, this);
        return null;
    }

    @Override
    public WDEntier4 getLargeurMax() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEURMAX, this);
        return null;
    }

    @Override
    public WDEntier4 getCadrageVertical() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_CADRAGEVERTICAL, this);
        return null;
    }

    @Override
    public WDEntier4 getY() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_Y, this);
        return null;
    }

    @Override
    public WDEntier4 getX() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_X, this);
        return null;
    }

    @Override
    public WDBooleen getPoliceBarree() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICEBARREE, this);
        return null;
    }

    @Override
    public WDEntier4 getHauteur() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEUR, this);
        return null;
    }

    @Override
    public WDEntier4 getHauteurInitiale() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEURINITIALE, this);
        return null;
    }

    @Override
    public WDEntier4 getHauteurMax() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEURMAX, this);
        return null;
    }

    @Override
    public WDEntier4 getEllipse() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_ELLIPSE, this);
        return null;
    }

    @Override
    public WDEntier4 getLargeur() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEUR, this);
        return null;
    }

    @Override
    public WDBooleen getPoliceSoulignee() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICESOULIGNEE, this);
        return null;
    }

    @Override
    public WDEntier4 getCadrageHorizontal() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_CADRAGEHORIZONTAL, this);
        return null;
    }

    @Override
    public WDEntier4 getPoliceTaille() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICETAILLE, this);
        return null;
    }

    @Override
    public WDEntier4 getEtat() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_ETAT, this);
        return null;
    }

    @Override
    public WDEntier4 getLargeurInitiale() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEURINITIALE, this);
        return null;
    }

    @Override
    public WDBooleen getPoliceItalique() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICEITALIQUE, this);
        return null;
    }

    @Override
    public WDEntier4 getHauteurMin() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEURMIN, this);
        return null;
    }

    @Override
    public WDBooleen getPoliceGras() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICEGRAS, this);
        return null;
    }

    @Override
    public WDChaine getPoliceNom() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICENOM, this);
        return null;
    }

    @Override
    public WDEntier4 getYInitial() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_YINITIAL, this);
        return null;
    }

    @Override
    public WDEntier4 getLargeurMin() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEURMIN, this);
        return null;
    }

    @Override
    public WDBooleen getAnimationInitiale() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_ANIMATIONINITIALE, this);
        return null;
    }

    @Override
    public WDEntier4 getXInitial() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_XINITIAL, this);
        return null;
    }

    @Override
    public WDEntier4 getEtatInitial() {
        WidgetHelper.reportPropertyError(EWDPropriete.PROP_ETATINITIAL, this);
        return null;
    }

    @Override
    public String getTexteAffiche() {
        // Returns the same stored text that setLibelle pushes to the remote view.
        return getString();
    }

    /**
     * Returns 0 as the view id that receives text, colour and font writes from this label.
     */
    @Override
    public int getViewId() {
        //ID de la vue à laquelle appliquer les couleurs
        return 0;
    }

    @Override
    public RemoteViews getRemoteViews() {
        // Reads the field through the parent on every call. After the parent's release, this
        // returns null, and the writes above would then fail.
        return ((WDFenetreWidget) fenetre).getRemoteViews();
    }

    /**
     * XORs each character in place with a key chosen by its index mod 5: 80, 3, 59, 89, then 104.
     * For example, index 6 gives 6 % 5 = 1, so that character is XORed with 3. The result is
     * interned.
     */
    private static String toXorChars(char[] chars) {
        for (int i = 0, num = chars.length; num > i; ++i) {
            chars[i] = (char) (chars[i] ^
                    (char) (
                            (i % 5 == 0) ? 80 :
                                    (i % 5 == 1) ? 3 :
                                            (i % 5 == 2) ? 59 :
                                                    (i % 5 == 3) ? 89 :
                                                            104
                    ));
        }
        return new String(chars).intern();
    }

    /**
     * Copies the string into a new array. A one-character array first has its character XORed with
     * 'h'; arrays of any other length are returned unchanged.
     */
    private static char[] toXorChars(String s) {
        final char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 'h';
        }
        return chars;
    }
}
