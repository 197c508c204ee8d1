/*
 * Shows an image inside a home-screen widget by pushing bitmaps into the RemoteViews of the
 * enclosing widget window, not by drawing into a live View. Paths, binary data, canvases,
 * painters, image providers and drawables are each turned into a Bitmap and sent through
 * setImageViewBitmap. The path last set is kept as the control's value, and binary or drawable
 * sources reset that value to an empty string. Most geometry, font and state properties are
 * refused through WidgetHelper.reportPropertyError, and image-editing calls do nothing and return
 * neutral results. Click handling takes two steps: setZoneClicage sets a flag, and
 * activerEcouteurClic must run afterwards to attach the pending intent.
 */
package fr.pcsoft.wdjava.widget.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RemoteViews;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.couleur.ColorConverter;
import fr.pcsoft.wdjava.ui.champs.image.ImageChamp;
import fr.pcsoft.wdjava.ui.champs.ChampAnchorable;
import fr.pcsoft.wdjava.ui.dessin.ImageProvider;
import fr.pcsoft.wdjava.ui.dessin.peintre.BitmapCanvas;
import fr.pcsoft.wdjava.ui.dessin.peintre.DrawingImage;
import fr.pcsoft.wdjava.ui.dessin.peintre.Painter;
import fr.pcsoft.wdjava.ui.images.BinaryImageLoader;
import fr.pcsoft.wdjava.ui.images.ImageOptions;
import fr.pcsoft.wdjava.ui.images.PathImageLoader;
import fr.pcsoft.wdjava.ui.NamedValue;
import fr.pcsoft.wdjava.widget.WidgetHelper;

import java.io.OutputStream;

public class WDChampImageWidget
  extends ChampAnchorable
  implements IWDChampWidget, ImageChamp
{
  /**
   * Path text returned by getValeur; it is set by setValeur(String), reset to "" by the binary,
   * canvas and drawable paths, and set to null by release.
   */
  private String valeur = "";
  /**
   * Set only by setValeurInitiale, which also applies it at once as the current value.
   */
  private String valeurInitiale = "";
  /**
   * Read only by activerEcouteurClic and isClicable, and changed only by setZoneClicage.
   */
  private boolean clicable = false;

  /**
   * Turns the text into a mutable array; when it holds exactly one character, bit 0x10 of that
   * character is flipped, and any other length is returned unchanged before decodeString processes
   * it.
   */
  private static char[] stringToChars(String text) {
    char[] chars = text.toCharArray();
    if (chars.length == 1) {
      chars[0] = (char)(chars[0] ^ 0x10);
    }
    return chars;
  }

  // Decodes an obfuscated string with a rotating 5-value XOR key.
  private static String decodeString(char[] chars) {
    int length = chars.length;
    for (int i = 0; length > i; i++) {
      char c = chars[i];
      // The key index cycles 0 to 4 by position, and the nested conditional picks one of five
      // constants from it; for example, index 7 gives key 2, which selects 69.
      int key = i % 5;
      chars[i] = (char)(c ^ (key != 0 ? key != 1 ? key != 2 ? key != 3 ? 16 : 102 : 69 : 60 : 36));
    }
    // Interning returns the canonical pooled instance, so equal results share one String object.
    return new String(chars).intern();
  }
  /**
   * Built once at class load; index 0 is the method name passed to RemoteViews.setInt by the
   * colour setters, and index 1 is the pattern formatted by getNomType.
   */
  private static final String[] STRINGS = { decodeString(stringToChars("")), decodeString(stringToChars("")) };

  /**
   * Runs the parent release first, then drops both strings; the clicable flag is kept.
   */
  public void release()
  {
    super.release();
    this.valeur = null;
    this.valeurInitiale = null;
  }

  /**
   * The image-editing and pixel-query methods from here on do nothing or return 0, null or false,
   * which matches isAvecImageMemoire reporting no in-memory image.
   */
  public void convertirPositionDansImage(int[] position) {
  }

  public int getCouleurPixel(int x, int y) throws NamedValue
  {
    return 0;
  }

  public int getHauteurOriginaleImage()
  {
    return 0;
  }

  public Painter getImagePeintre(int mode, boolean flag)
  {
    return null;
  }

  public DrawingImage getImageMemoire(int mode)
  {
    return null;
  }

  public int getLargeurOriginaleImage()
  {
    return 0;
  }

  public int getOpacitePixel(int x, int y) throws NamedValue
  {
    return 0;
  }

  public boolean isAvecImageMemoire()
  {
    return false;
  }

  public void libererImageMemoire()
  {
  }

  public boolean appliquerRedimensionnement(int width, int height, int mode)
  {
    return false;
  }

  public boolean appliquerRotation(double angle, int x, int y, int mode)
  {
    return false;
  }

  public boolean appliquerSymetrieHorizontale()
  {
    return false;
  }

  public boolean appliquerSymetrieVerticale()
  {
    return false;
  }

  public void disableImageSubsampling() {
  }

  public String getCheminImage() {
    return null;
  }

  /**
   * Returns true even though the editing methods are inert, so callers still classify this control
   * as an image control.
   */
  public boolean isChampImage()
  {
    return true;
  }

  public void majAffichage(int x, int y, int width, int height)
  {
  }

  public void majAffichage()
  {
  }

  public boolean sauverImage(OutputStream stream)
  {
    return false;
  }

  public int getParamAnimationImage(String name) {
    return 0;
  }

  public void setParamAnimationImage(String name, int value)
  {
  }

  public int getTypeVar()
  {
    return 30;
  }

  /**
   * Builds a fresh ImageOptions on each call from the inherited imageMode and imageParams, so
   * every loader created in setValeur gets its own instance.
   */
  public final ImageOptions getOptions()
  {
    ImageOptions options = new ImageOptions();
    options.configure(imageMode, imageParams, true);
    return options;
  }

  /**
   * Each property accessor from here on only reports the matching EWDPropriete through
   * WidgetHelper; a getter returns null only if reporting returns normally.
   */
  public void setImageEtat(int value)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_IMAGEETAT, this);
  }

  public WDEntier4 getImageEtat()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_IMAGEETAT, this);
    return null;
  }

  public void setImageFondEtat(int value)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_IMAGEFONDETAT, this);
  }

  public WDEntier4 getImageFondEtat()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_IMAGEFONDETAT, this);
    return null;
  }

  public void setYImage(int value)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_YIMAGE, this);
  }

  public WDEntier4 getYImage()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_YIMAGE, this);
    return null;
  }

  public void setYInitial(int value)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_YINITIAL, this);
  }

  public WDEntier4 getYInitial()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_YINITIAL, this);
    return null;
  }

  public void setY(int value)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_Y, this);
  }

  public WDEntier4 getY()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_Y, this);
    return null;
  }

  public void setXInitial(int value)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_XINITIAL, this);
  }

  public WDEntier4 getXInitial()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_XINITIAL, this);
    return null;
  }

  public void setX(int value)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_X, this);
  }

  public WDEntier4 getX()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_X, this);
    return null;
  }

  public void setXImage(int value)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_XIMAGE, this);
  }

  public WDEntier4 getXImage()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_XIMAGE, this);
    return null;
  }

  public void setEtatInitial(int value)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_ETATINITIAL, this);
  }

  public WDEntier4 getEtatInitial()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_ETATINITIAL, this);
    return null;
  }

  public void setHauteurInitiale(int value)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEURINITIALE, this);
  }

  public WDEntier4 getHauteurInitiale()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEURINITIALE, this);
    return null;
  }

  public void setHauteurImage(int value)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEURIMAGE, this);
  }

  public WDEntier4 getHauteurImage()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEURIMAGE, this);
    return null;
  }

  public void setHauteur(int value)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEUR, this);
  }

  public WDEntier4 getHauteur()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEUR, this);
    return null;
  }

  public void setLargeurInitiale(int value)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEURINITIALE, this);
  }

  public WDEntier4 getLargeurInitiale()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEURINITIALE, this);
    return null;
  }

  public void setLargeurImage(int value)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEURIMAGE, this);
  }

  public WDEntier4 getLargeurImage()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEURIMAGE, this);
    return null;
  }

  public void setLargeur(int value)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEUR, this);
  }

  public WDEntier4 getLargeur()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEUR, this);
    return null;
  }

  public void setImage(String value)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_IMAGE, this);
  }

  public WDChaine getImage()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_IMAGE, this);
    return null;
  }

  public void setImageFond(String value)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_IMAGEFOND, this);
  }

  public WDChaine getImageFond()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_IMAGEFOND, this);
    return null;
  }

  public void setEtat(int value)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_ETAT, this);
  }

  public WDEntier4 getEtat()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_ETAT, this);
    return null;
  }

  public void setPoliceNom(String value)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICENOM, this);
  }

  public WDChaine getPoliceNom()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICENOM, this);
    return null;
  }

  public void setPoliceSoulignee(boolean value)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICESOULIGNEE, this);
  }

  public WDBooleen getPoliceSoulignee()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICESOULIGNEE, this);
    return null;
  }

  public void setPoliceItalique(boolean value)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICEITALIQUE, this);
  }

  public WDBooleen getPoliceItalique()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICEITALIQUE, this);
    return null;
  }

  public void setPoliceGras(boolean value)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICEGRAS, this);
  }

  public WDBooleen getPoliceGras()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICEGRAS, this);
    return null;
  }

  public WDBooleen getPoliceBarree()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICEBARREE, this);
    return null;
  }

  public void setPoliceBarree(boolean value)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICEBARREE, this);
  }

  public WDEntier4 getPoliceTaille()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICETAILLE, this);
    return null;
  }

  public void setPoliceTaille(int value)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICETAILLE, this);
  }

  /**
   * Formats the second shared string with an empty argument array to produce the type name.
   */
  public String getNomType()
  {
    return MessageFormatter.format(STRINGS[1], new String[0]);
  }

  public void setClicDroit(String value)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_CLICDROIT, this);
  }

  public WDChaine getClicDroit()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_CLICDROIT, this);
    return null;
  }

  /**
   * Casts the owning window to WDFenetreWidget; every image, colour and click call goes through
   * here, so the control only works when that window is a widget window.
   */
  public RemoteViews getRemoteViews()
  {
    return ((WDFenetreWidget)this.fenetre).getRemoteViews();
  }

  /**
   * Supplies the provider class that activerEcouteurClic passes to WidgetHelper.createPageIntent.
   */
  public Class getClasseWidgetProvider()
  {
    return ((WDFenetreWidget)this.fenetre).getClasseWidgetProvider();
  }


  /**
   * Clears the path value because a drawable has none. Only a BitmapDrawable yields a bitmap that
   * RemoteViews can take; any other drawable, or null, sends null and clears the image.
   */
  public void setDrawable(Drawable drawable) {
    this.valeur = "";
    Bitmap bitmap;
    if ((drawable != null) && ((drawable instanceof BitmapDrawable)))
    {
      bitmap = ((BitmapDrawable)drawable).getBitmap();
    }
    else
    {
      bitmap = null;
    }

    getRemoteViews().setImageViewBitmap(getViewId(), bitmap);
  }

  /**
   * Renders the provider and goes through setImagePeintre, so a null rendered image leaves the
   * displayed bitmap unchanged.
   */
  public void setMemoImage(ImageProvider imageProvider)
  {
    setImagePeintre(imageProvider.getRenderedImage());
  }

  /**
   * Checks in a fixed order: binary memo data first, then an ImageProvider, then the string form
   * as a path. An object that passes none of the first two checks is always treated as a path
   * string.
   */
  public void setValeur(WDObjet objet)
  {
    if (objet.isMemoBinaire())
    {
      setValeur(objet.getDonneeBinaire());
    }
    else
    {
      ImageProvider imageProvider = objet.checkType(ImageProvider.class);
      if (imageProvider != null)
      {
        setMemoImage(imageProvider);
      }
      else
      {
        setValeur(objet.getString());
      }
    }
  }

  /**
   * Stores the path before loading, so getValeur returns it even if loading fails. An empty value
   * clears the bitmap. A non-empty path whose drawable is null or not a BitmapDrawable leaves the
   * previous bitmap in place, unlike the byte-array overload, which clears it.
   */
  public void setValeur(String value) {
    this.valeur = value;
    if (!StringUtils.isEmpty(value))
    {
      PathImageLoader loader = new PathImageLoader(value, getOptions());

      Drawable drawable = loader.getDrawable();
      if ((drawable != null) && ((drawable instanceof BitmapDrawable)))
      {
        getRemoteViews().setImageViewBitmap(getViewId(), ((BitmapDrawable)drawable).getBitmap());
      }
    }
    else
    {
      getRemoteViews().setImageViewBitmap(getViewId(), null);
    }
  }

  /**
   * Resets the path value to "", so getValeur returns an empty string after binary data is shown.
   * A failed or non-bitmap decode clears the displayed image.
   */
  public void setValeur(byte[] data) {
    this.valeur = "";
    BinaryImageLoader loader = new BinaryImageLoader(data, getOptions());

    Drawable drawable = loader.getDrawable();
    if ((drawable != null) && ((drawable instanceof BitmapDrawable)))
    {
      getRemoteViews().setImageViewBitmap(getViewId(), ((BitmapDrawable)drawable).getBitmap());
    }
    else
    {
      getRemoteViews().setImageViewBitmap(getViewId(), null);
    }
  }

  public void setValeur(BitmapCanvas canvas)
  {
    // Wraps the canvas bitmap with the application's resources, then relies on setDrawable, which
    // also clears the path value.
    Drawable drawable = new BitmapDrawable(ApplicationManager.getInstance().getResources(), canvas.getBitmap());

    setDrawable(drawable);
  }

  public void setImagePeintre(Painter painter) {
    // A null painter is ignored and the current bitmap is kept. The native image is cast to
    // Bitmap, so any other type fails with ClassCastException.
    if (painter != null) {
      Drawable drawable = new BitmapDrawable(ApplicationManager.getInstance().getResources(), (Bitmap)painter.getNativeImage());

      setDrawable(drawable);
    }
  }

  /**
   * Returns the stored path wrapped in a new WDChaine on each call, never the displayed bitmap.
   */
  public WDObjet getValeur()
  {
    return new WDChaine(this.valeur);
  }

  public WDObjet getValeurInitiale()
  {
    return new WDChaine(this.valeurInitiale);
  }

  public void setValeurInitiale(WDObjet objet)
  {
    setValeurInitiale(objet.getString());
  }

  /**
   * Stores the value and then applies it through setValeur(String), so after this call both fields
   * hold the same path.
   */
  public void setValeurInitiale(String value) {
    this.valeurInitiale = value;
    setValeur(this.valeurInitiale);
  }

  public void setMenuContextuel(WDObjet menu)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_MENUCONTEXTUEL, this);
  }

  public WDChaine getMenuContextuel()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_MENUCONTEXTUEL, this);
    return null;
  }

  /**
   * State changes have no visual effect on this control.
   */
  protected void applyState(int state)
  {
  }

  public void setLargeurMin(int value)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEURMIN, this);
  }

  public WDEntier4 getLargeurMin()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEURMIN, this);
    return null;
  }

  public void setHauteurMin(int value)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEURMIN, this);
  }

  public WDEntier4 getHauteurMin()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEURMIN, this);
    return null;
  }

  public void setLargeurMax(int value)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEURMAX, this);
  }

  public WDEntier4 getLargeurMax()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEURMAX, this);
    return null;
  }

  public void setHauteurMax(int value)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEURMAX, this);
  }

  public WDEntier4 getHauteurMax()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEURMAX, this);
    return null;
  }

  public boolean isClicable()
  {
    return this.clicable;
  }

  /**
   * Attaches the click intent only if setZoneClicage(true) ran before this call. Setting the flag
   * to false later does not detach an intent that is already attached. The intent is built from
   * the control's full name and the widget provider class.
   */
  public void activerEcouteurClic()
  {
    if (this.clicable) {
      getRemoteViews().setOnClickPendingIntent(getViewId(), WidgetHelper.createPageIntent(getFullName(false), getClasseWidgetProvider()));
    }
  }

  public void setZoneClicage(boolean value) {
    this.clicable = value;
  }

  /**
   * Transparency is expressed as background colour 0 through the same setInt call used by
   * appliquerCouleurFond.
   */
  protected void appliquerTransparent() {
    appliquerCouleurFondTransparent();
  }

  protected void appliquerCouleurFondTransparent() {
    // Passes the first shared string as the method name that RemoteViews invokes on the view, with
    // a value of 0.
    getRemoteViews().setInt(getViewId(), STRINGS[0], 0);
  }

  /**
   * Converts the colour with ColorConverter before handing it to the same setInt method name.
   */
  protected void appliquerCouleurFond(int couleur) {
    getRemoteViews().setInt(getViewId(), STRINGS[0], ColorConverter.toAndroidColor(couleur));
  }

  /**
   * Text colour is routed to the background setter, so appliquerCouleur and appliquerCouleurFond
   * both change the same property.
   */
  protected void appliquerCouleur(int couleur) {
    appliquerCouleurFond(couleur);
  }

  public boolean isChampFocusable()
  {
    return false;
  }

  /**
   * No real View backs this control, so both component accessors return the shared placeholder,
   * and the rendering goes through RemoteViews.
   */
  public View getCompPrincipal()
  {
    return WidgetHelper.placeholderView;
  }

  public View getCompConteneur()
  {
    return WidgetHelper.placeholderView;
  }

  /**
   * This id is the target of every setImageViewBitmap, setInt and setOnClickPendingIntent call
   * made by this control.
   */
  public int getViewId()
  {
    return 0;
  }

  public void setCouleur(int couleur)
  {
    // After the parent call, the field holds exactly the value given here, whatever the parent
    // stored in it.
    super.setCouleur(couleur);
    this.couleur = couleur;
  }

  public void setCouleurFond(int couleur)
  {
    // Same order as setCouleur: the parent runs first, then the field is set to the raw background
    // value.
    super.setCouleurFond(couleur);
    this.couleurFond = couleur;
  }
}
