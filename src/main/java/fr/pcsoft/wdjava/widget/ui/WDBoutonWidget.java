/*
 * Implements a button control drawn inside a widget: it never builds a real View, and instead
 * writes text, color, font and a click intent into the RemoteViews of its enclosing
 * WDFenetreWidget, reached by casting the inherited fenetre field. Label, value and initial value
 * all end in setLibelle, which stores the raw text and pushes a possibly formatted copy to the
 * view id. Most geometry, font, state and image properties are unsupported: their getters report
 * through WidgetHelper.reportPropertyError and return null, and their setters report and discard
 * the argument.
 */
package fr.pcsoft.wdjava.widget.ui;

import android.view.View;
import android.widget.RemoteViews;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.couleur.ColorConverter;
import fr.pcsoft.wdjava.ui.champs.bouton.BoutonControl;
import fr.pcsoft.wdjava.ui.champs.ChampAnchorable;
import fr.pcsoft.wdjava.ui.font.SystemFont;
import fr.pcsoft.wdjava.widget.WidgetHelper;

/**
 * Bouton affiché dans un widget : le rendu passe par les RemoteViews de la fenêtre,
 * et les propriétés non gérées signalent une erreur.
 */
public class WDBoutonWidget extends ChampAnchorable implements BoutonControl, IWDChampWidget {

  // Chaînes encodées, décodées par decode(toChars(...))
  private static final String[] lookupNames = {decode(toChars("")), decode(toChars(""))};
  /**
   * Raw label text as passed to setLibelle, before any label formatting, so getLibelle and
   * getValeur return unformatted text; release sets it to null.
   */
  private String libelle = "";
  /**
   * Changed only through setValeurInitiale, which also displays it as the label.
   */
  private String valeurInitiale = "";

  /**
   * Every RemoteViews update in this class addresses the id returned here, so this value selects
   * which layout view receives text, color, font and click changes.
   */
  public int getViewId() {
    return 0;
  }

  /**
   * The type name comes from formatting lookupNames[1] with an empty argument array.
   */
  public String getNomType() {
    return MessageFormatter.format(lookupNames[1], new String[0]);
  }

  /**
   * Unsupported on a widget: the error is reported for this control and null is returned, so
   * callers must cope with null; the other unsupported getters follow the same pattern.
   */
  public WDBooleen getPoliceBarree() {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICEBARREE, this);
    return null;
  }

  public WDBooleen getPoliceSoulignee() {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICESOULIGNEE, this);
    return null;
  }

  public WDChaine getPoliceNom() {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICENOM, this);
    return null;
  }

  public WDEntier4 getPoliceTaille() {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICETAILLE, this);
    return null;
  }

  public WDBooleen getPoliceGras() {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICEGRAS, this);
    return null;
  }

  public WDBooleen getPoliceItalique() {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICEITALIQUE, this);
    return null;
  }

  public WDEntier4 getY() {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_Y, this);
    return null;
  }

  /**
   * Returning false keeps the button from being treated as a two-state control.
   */
  public boolean isOnOff() {
    return false;
  }

  public WDEntier4 getLargeur() {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEUR, this);
    return null;
  }

  public WDEntier4 getLargeurMin() {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEURMIN, this);
    return null;
  }

  public WDEntier4 getLargeurMax() {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEURMAX, this);
    return null;
  }

  public WDEntier4 getHauteur() {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEUR, this);
    return null;
  }

  public WDEntier4 getHauteurMin() {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEURMIN, this);
    return null;
  }

  public WDEntier4 getHauteurMax() {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEURMAX, this);
    return null;
  }

  public WDEntier4 getLargeurInitiale() {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEURINITIALE, this);
    return null;
  }

  public WDEntier4 getHauteurInitiale() {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEURINITIALE, this);
    return null;
  }

  public WDEntier4 getX() {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_X, this);
    return null;
  }

  public WDEntier4 getYInitial() {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_YINITIAL, this);
    return null;
  }

  public WDEntier4 getXInitial() {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_XINITIAL, this);
    return null;
  }

  /**
   * Wraps the unformatted stored text in a new WDChaine on each call; after release it wraps null.
   */
  public WDChaine getLibelle() {
    return new WDChaine(this.libelle);
  }

  public WDEntier4 getEtat() {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_ETAT, this);
    return null;
  }

  public WDEntier4 getEtatInitial() {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_ETATINITIAL, this);
    return null;
  }

  public WDEntier4 getImageEtat() {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_IMAGEETAT, this);
    return null;
  }

  public WDChaine getImageFond() {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_IMAGEFOND, this);
    return null;
  }

  public WDEntier4 getImageFondEtat() {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_IMAGEFONDETAT, this);
    return null;
  }

  public WDChaine getMenuContextuel() {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_MENUCONTEXTUEL, this);
    return null;
  }

  public WDChaine getImage() {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_IMAGE, this);
    return null;
  }

  /**
   * Hiding the label blanks only the displayed text; libelle keeps its value, so getLibelle still
   * returns it and a later setLibelle shows text again.
   */
  protected void setPresenceLibelle(boolean actif) {
    super.setPresenceLibelle(actif);
    if (!actif)
      getRemoteViews().setTextViewText(getViewId(), "");
  }

  public boolean isChampFocusable() {
    return true;
  }

  /**
   * The raw text is stored before formatting, so when the inherited conversionLibelle flag is set
   * the field and the displayed text differ: only the copy built by StringUtils.formatLabel into
   * the buffer reaches the view.
   */
  public void setLibelle(String str) {
    this.libelle = str;
    if (conversionLibelle) {
      StringBuffer buffer = new StringBuffer();
      StringUtils.formatLabel(str, buffer);
      str = buffer.toString();
    }
    getRemoteViews().setTextViewText(getViewId(), str);
  }

  /**
   * The delay is ignored silently, with no property error, unlike the unsupported setters below.
   */
  public void setDelai(int delai) {
  }

  /**
   * Unsupported setter: the error is reported and the requested size is discarded, so the layout
   * size of the widget view is left as is.
   */
  public void setLargeur(int largeur) {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEUR, this);
  }

  public void setLargeurMin(int largeurMin) {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEURMIN, this);
  }

  public void setLargeurMax(int largeurMax) {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEURMAX, this);
  }

  public void setHauteur(int hauteur) {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEUR, this);
  }

  public void setHauteurMin(int hauteurMin) {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEURMIN, this);
  }

  public void setHauteurMax(int hauteurMax) {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEURMAX, this);
  }

  public void setLargeurInitiale(int largeurInitiale) {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEURINITIALE, this);
  }

  public void setHauteurInitiale(int hauteurInitiale) {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEURINITIALE, this);
  }

  public void setX(int x) {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_X, this);
  }

  public void setY(int y) {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_Y, this);
  }

  public void setXInitial(int xInitial) {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_XINITIAL, this);
  }

  public void setYInitial(int yInitial) {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_YINITIAL, this);
  }

  /**
   * Returns a new wrapper around the stored initial value, which is independent of later label
   * changes.
   */
  public WDObjet getValeurInitiale() {
    return new WDChaine(this.valeurInitiale);
  }

  /**
   * Setting the initial value also overwrites libelle and the displayed text, because it goes
   * through setLibelle.
   */
  public void setValeurInitiale(String valeurInitiale) {
    this.valeurInitiale = valeurInitiale;
    setLibelle(this.valeurInitiale);
  }

  /**
   * The object is turned into text with getString; a null objet raises a NullPointerException
   * here.
   */
  public void setValeurInitiale(WDObjet objet) {
    setValeurInitiale(objet.getString());
  }

  public void setPoliceNom(String policeNom) {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICENOM, this);
  }

  public void setPoliceTaille(int policeTaille) {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICETAILLE, this);
  }

  public void setPoliceGras(boolean actif) {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICEGRAS, this);
  }

  public void setPoliceItalique(boolean actif) {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICEITALIQUE, this);
  }

  public void setPoliceSoulignee(boolean actif) {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICESOULIGNEE, this);
  }

  public void setPoliceBarree(boolean actif) {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICEBARREE, this);
  }

  public void setEtatInitial(int etatInitial) {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_ETATINITIAL, this);
  }

  public void setEtat(int etat) {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_ETAT, this);
  }

  public void setImageEtat(int imageEtat) {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_IMAGEETAT, this);
  }

  public void setImageFond(String imageFond) {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_IMAGEFOND, this);
  }

  public void setImageFondEtat(int imageFondEtat) {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_IMAGEFONDETAT, this);
  }

  public void setImage(String image) {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_IMAGE, this);
  }

  public WDChaine getClicDroit() {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_CLICDROIT, this);
    return null;
  }

  public void setClicDroit(String clicDroit) {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_CLICDROIT, this);
  }

  public void setMenuContextuel(WDObjet objet) {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_MENUCONTEXTUEL, this);
  }

  /**
   * Both component getters return the same WidgetHelper.placeholderView, so code asking for a view
   * gets that shared object rather than a view of this button.
   */
  public View getCompPrincipal() {
    return WidgetHelper.placeholderView;
  }

  public View getCompConteneur() {
    return WidgetHelper.placeholderView;
  }

  /**
   * RemoteViews.setInt calls the view method named by lookupNames[0] with the color converted by
   * ColorConverter to Android's ARGB form.
   */
  protected void appliquerCouleur(int couleurTexte) {
    getRemoteViews().setInt(getViewId(), lookupNames[0], ColorConverter.toAndroidColor(couleurTexte));
  }

  /**
   * Passes 0 to the same view method; as an ARGB int, 0 has alpha 0, which is fully transparent.
   */
  protected void appliquerTransparent() {
    getRemoteViews().setInt(getViewId(), lookupNames[0], 0);
  }

  /**
   * Color goes through setCouleur and the font is written by the SystemFont itself into this
   * control's RemoteViews and view id.
   */
  protected void setStyleLibelleRepos(int couleur, SystemFont police, int gras, int taille) {
    setCouleur(couleur);
    police.applyToRemoteViews(getRemoteViews(), getViewId());
  }

  protected void applyState(int state) {
  }

  /**
   * The parent is released first; after that both strings are null, so getLibelle and
   * getValeurInitiale wrap null.
   */
  public void release() {
    super.release();
    this.libelle = null;
    this.valeurInitiale = null;
  }

  /**
   * Value and label are one text: both setValeur overloads end in setLibelle and getValeur returns
   * getLibelle.
   */
  public void setValeur(WDObjet objet) {
    setValeur(objet.getString());
  }

  public WDObjet getValeur() {
    return getLibelle();
  }

  public void setValeur(String str) {
    setLibelle(str);
  }

  /**
   * The enclosing window must be a WDFenetreWidget, or the cast throws ClassCastException; all
   * controls of that window write into the RemoteViews it returns.
   */
  public RemoteViews getRemoteViews() {
    return ((WDFenetreWidget) fenetre).getRemoteViews();
  }

  /**
   * The click opens a page intent built from this control's full name, via getFullName(false), and
   * the provider class, and is bound to this control's view id.
   */
  public void activerEcouteurClic() {
    getRemoteViews().setOnClickPendingIntent(getViewId(), WidgetHelper.createPageIntent(getFullName(false), getClasseWidgetProvider()));
  }

  public boolean isBouton() {
    return true;
  }

  /**
   * Uses the same cast as getRemoteViews, so it has the same requirement on the window type.
   */
  public Class getClasseWidgetProvider() {
    return ((WDFenetreWidget) fenetre).getClasseWidgetProvider();
  }

  // XOR de chaque caractère avec une clé cyclique de 5 valeurs
  private static String decode(char[] chars) {
    // The array is changed in place and the key follows index % 5; for example a char 0x41 becomes
    // 0x50 at index 0 (key 0x11) and 0x4C at index 4 (key 0xD).
    int length = chars.length;
    for (int index = 0; length > index; index++) {
      char c = chars[index];
      switch (index % 5) {
        // The default branch covers only index % 5 == 4, since cases 0 to 3 are listed.
        default:
          c = (char) (c ^ 0xD);
          break;
        case 0:
          c = (char) (c ^ 0x11);
          break;
        case 1:
          c = (char) (c ^ 0x1B);
          break;
        case 2:
          c = (char) (c ^ 0x7D);
          break;
        case 3:
          c = (char) (c ^ 0x5D);
          break;
      }
      chars[index] = c;
    }
    // Interning returns the canonical String instance, so equal results share one object.
    return new String(chars).intern();
  }

  /**
   * A one-char string gets an extra XOR with 0xD before decode applies 0x11 at index 0, a net key
   * of 0x1C; longer or empty strings pass through unchanged.
   */
  private static char[] toChars(String str) {
    char[] chars = str.toCharArray();
    if (chars.length == 1)
      chars[0] = (char) (chars[0] ^ 0xD);
    return chars;
  }
}
