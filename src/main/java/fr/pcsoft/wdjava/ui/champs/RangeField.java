/*
 * Base for Android fields that show an integer value between a minimum and a maximum bound, with a
 * foreground and a background image. Constructors set defaults and then call initView, which asks
 * the subclass for its view through createView and adds it to the field's container. setValue and
 * setBounds keep the value clamped to the bounds, and onValueChanged and onBoundsChanged are hooks
 * that subclasses can extend. Image setters load a drawable, pack their display parameters into a
 * long so the one-argument overloads can reload with the same settings, and hand the result to the
 * subclass hooks.
 */
package fr.pcsoft.wdjava.ui.champs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.thread.UiThread;
import fr.pcsoft.wdjava.ui.activite.ActiviteUtils;
import fr.pcsoft.wdjava.ui.champs.jauge.ProgressGauge;
import fr.pcsoft.wdjava.ui.champs.table.colonne.ChampParams;
import fr.pcsoft.wdjava.ui.image.DrawableLoader;
import fr.pcsoft.wdjava.ui.images.ImageOptions;
import fr.pcsoft.wdjava.ui.dessin.PackedValues;
import fr.pcsoft.wdjava.ui.dessin.drawable.FlaggedDrawable;

public abstract class RangeField extends ChampBase
{
  /**
   * Stored unclamped; setValeurInitiale and raz apply it through setValue, which clamps it to the
   * current bounds.
   */
  private int initialValue;
  /**
   * Kept within minValue and maxValue by setValue and setBounds, but it is public, so direct
   * writes bypass that clamping.
   */
  public int value;
  public int maxValue;
  public int minValue;
  private String imagePath;
  /**
   * Packed display parameters of the last four-argument setImage call, read back by
   * setImage(String).
   */
  private long imageFlags;
  private String backgroundImagePath;
  private long backgroundFlags;
  /**
   * Only the VERTICAL_MASK bit is used, set and cleared by setOrientation.
   */
  public int orientationFlags;
  /**
   * Entry 0 is a format and entry 1 a message looked up by MessageFormatter; both are filled by
   * the static initializer.
   */
  private static final String[] ERROR_TEXTS = new String[2];
  
  protected abstract void applyBackgroundImage(Drawable pDrawable);

  protected abstract void applyProgressImage(Drawable pDrawable);

  /**
   * Called from the constructors before any subclass constructor body runs, so implementations
   * cannot rely on subclass fields being set.
   */
  protected abstract View createView(Context pContext);
  
  public RangeField(ChampParams pParams) {
    super(pParams);
    initialValue = 0;
    value = 0;
    maxValue = 0;
    minValue = 0;
    imagePath = null;
    imageFlags = PackedValues.createDefault();
    backgroundImagePath = null;
    backgroundFlags = PackedValues.createDefault();
    orientationFlags = 0;
    initView();
  }
  
  public RangeField() {
    initialValue = 0;
    value = 0;
    maxValue = 0;
    minValue = 0;
    imagePath = null;
    imageFlags = PackedValues.createDefault();
    backgroundImagePath = null;
    backgroundFlags = PackedValues.createDefault();
    orientationFlags = 0;
    initView();
  }
  
  private final void initView() {
    View view = createView(ActiviteUtils.getCurrentActivity());
    // without an external host, the view goes into the field's own container
    if (externalHost == null) {
      ViewGroup viewParent = (ViewGroup) getCompConteneur();
      viewParent.addView(view);
    }
  }
  
  /**
   * Loads the drawable only for a non-null, non-empty path; otherwise the remembered path becomes
   * empty and applyProgressImage receives null.
   */
  public final void setImage(String pImagePath, int pFlags, int pMode, int pImageFlags) {
    Drawable drawable = null;
    if (pImagePath != null && !pImagePath.equals("")) {
      imagePath = pImagePath;
      ImageOptions options = new ImageOptions();
      options.imageFlags = pImageFlags;
      options.mode = pMode;
      options.enabled = true;
      drawable = DrawableLoader.loadDrawable(pImagePath, options);
    } else {
      imagePath = "";
    }
    // keep the display parameters, one byte each, for later reloads
    imageFlags = PackedValues.setByte(imageFlags, 0, (byte)(pImageFlags & 0x00FF));
    imageFlags = PackedValues.setByte(imageFlags, 8, (byte)(pMode & 0x00FF));
    imageFlags = PackedValues.setByte(imageFlags, 16, (byte)(PackedValues.lowByte(pFlags) & 0x00FF));
    imageFlags = PackedValues.setByte(imageFlags, 24, (byte)(PackedValues.highByte(pFlags) & 0x00FF));
    // Only a FlaggedDrawable receives the packed flags.
    if (drawable != null && drawable instanceof FlaggedDrawable) {
      ((FlaggedDrawable) drawable).setFlags(imageFlags);
    }
    applyProgressImage(drawable);
  }
  
  @Override
  public void setImage(String pImagePath) {
    // Reloads with the settings of the last four-argument call: pFlags is rebuilt by makeWord from
    // the bytes at offsets 24 and 16, the mode comes from offset 8 and the image flags from offset
    // 0.
    setImage(pImagePath, PackedValues.makeWord(PackedValues.getByte(imageFlags, 24), PackedValues.getByte(imageFlags, 16)), PackedValues.getByte(imageFlags, 8), PackedValues.getByte(imageFlags, 0));
  }
  
  @Override
  public WDChaine getImage() {
    // imagePath stays null until setImage runs and again after release.
    return new WDChaine(PackedValues.nonNull(imagePath));
  }
  
  /**
   * Same loading and packing as setImage, but for the background image and backgroundFlags.
   */
  public final void setImageFond(String pImagePath, int pFlags, int pMode, int pImageFlags) {
    Drawable drawable = null;
    if (pImagePath != null && !pImagePath.equals("")) {
      backgroundImagePath = pImagePath;
      ImageOptions options = new ImageOptions();
      options.imageFlags = pImageFlags;
      options.mode = pMode;
      options.enabled = true;
      drawable = DrawableLoader.loadDrawable(pImagePath, options);
    } else {
      backgroundImagePath = "";
    }
    backgroundFlags = PackedValues.setByte(backgroundFlags, 0, (byte)(pImageFlags & 0x00FF));
    backgroundFlags = PackedValues.setByte(backgroundFlags, 8, (byte)(pMode & 0x00FF));
    backgroundFlags = PackedValues.setByte(backgroundFlags, 16, (byte)(PackedValues.lowByte(pFlags) & 0x00FF));
    backgroundFlags = PackedValues.setByte(backgroundFlags, 24, (byte)(PackedValues.highByte(pFlags) & 0x00FF));
    if (drawable != null && drawable instanceof FlaggedDrawable) {
      ((FlaggedDrawable) drawable).setFlags(backgroundFlags);
    }
    // With no drawable, the field's background colour is applied instead of an image.
    if (drawable != null) {
      applyBackgroundImage(drawable);
    } else {
      appliquerCouleurFond(backgroundColor);
    }
  }
  
  @Override
  public void setImageFond(String pImagePath) {
    // Reloads the background with the settings packed by the last four-argument setImageFond call.
    setImageFond(pImagePath, PackedValues.makeWord(PackedValues.getByte(backgroundFlags, 24), PackedValues.getByte(backgroundFlags, 16)), PackedValues.getByte(backgroundFlags, 8), PackedValues.getByte(backgroundFlags, 0));
  }
  
  @Override
  public WDChaine getImageFond() {
    return new WDChaine(PackedValues.nonNull(backgroundImagePath));
  }
  
  /**
   * The value is clamped first to minValue, then to maxValue; with bounds 0..100, 150 becomes 100
   * and -5 becomes 0.
   */
  public final void setValue(int pValue, boolean raiseEvent) {
    if (pValue < minValue) {
      pValue = minValue;
    }
    if (pValue > maxValue) {
      pValue = maxValue;
    }
    // When the clamped value equals the current one, nothing happens and no event is posted.
    if (value != pValue) {
      int previousValue = value;
      value = pValue;
      onValueChanged(previousValue, raiseEvent);
    }
  }
  
  /**
   * The base only posts a ValueChangeTask through UiThread.post2 when raiseEvent is true;
   * overrides that update the view should keep that behaviour.
   */
  protected void onValueChanged(int pPreviousValue, boolean raiseEvent) {
    if (raiseEvent) {
      UiThread.post2(new ValueChangeTask(this));
    }
  }
  
  @Override
  public void setValeur(int pValue) {
    // Programmatic assignment never raises the change event.
    setValue(pValue, false);
  }
  
  @Override
  public void setValeur(WDObjet pValue) {
    setValeur(pValue.getInt());
  }
  
  @Override
  public WDObjet getValeur() {
    return new WDEntier4(getValue());
  }
  
  @Override
  public void setValeurInitiale(int pValue) {
    // An error is raised once the window has been created.
    if (isFenetreCree()) {
      WDErreurManager.raiseError(MessageFormatter.format(ERROR_TEXTS[0], MessageFormatter.getMessage(ERROR_TEXTS[1])));
    }
    initialValue = pValue;
    // The initial value also becomes the current value, clamped and without an event.
    setValue(initialValue, false);
  }
  
  @Override
  public void setValeurInitiale(WDObjet pValue) {
    setValeurInitiale(pValue.getInt());
  }
  
  @Override
  public WDObjet getValeurInitiale() {
    return new WDEntier4(initialValue);
  }
  
  protected final void setOrientation(boolean vertical) {
    if (vertical) {
      orientationFlags |= VERTICAL_MASK;
    } else {
      orientationFlags &= ~VERTICAL_MASK;
    }
  }
  
  protected void setBorneMin(int pMin) {
    setMinValue(pMin);
  }
  
  @Override
  public void setBorneMin(WDObjet pValue) {
    setBorneMin(pValue.getInt());
  }
  
  @Override
  public WDObjet getBorneMin() {
    return new WDEntier4(getMinValue());
  }
  
  protected void setBorneMax(int pMax) {
    setMaxValue(pMax);
  }
  
  @Override
  public void setBorneMax(WDObjet pValue) {
    setBorneMax(pValue.getInt());
  }
  
  @Override
  public WDObjet getBorneMax() {
    return new WDEntier4(getMaxValue());
  }
  
  @Override
  public WDBooleen getVertical() {
    return new WDBooleen(isVertical());
  }
  
  @Override
  public void raz(boolean recursively) {
    // Resets to the stored initial value, clamped by the current bounds, without raising an event.
    setValeur(initialValue);
  }
  
  @Override
  public void release() {
    super.release();
    imagePath = null;
    backgroundImagePath = null;
  }
  
  @Override
  protected View findViewInterceptMoveMotionEvent() {
    // The main component intercepts move events only in state 0 and never for a ProgressGauge.
    return (_getEtat() == 0 && !(this instanceof ProgressGauge)) ? getCompPrincipal() : null;
  }
  
  protected final int getValue() {
    return value;
  }
  
  protected final int getMaxValue() {
    return maxValue;
  }
  
  protected final int getMinValue() {
    return minValue;
  }
  
  public final boolean isVertical() {
    return (orientationFlags & VERTICAL_MASK) > 0;
  }
  
  /**
   * Goes through setBounds, so a minimum above the current maximum is lowered to that maximum.
   */
  protected final void setMinValue(int pMin) {
    setBounds(pMin, maxValue);
  }
  
  protected final void setMaxValue(int pMax) {
    setBounds(minValue, pMax);
  }
  
  /**
   * If min > max, min is lowered to max, so setBounds(50, 10) gives 10..10. When the bounds
   * change, value is clamped in place without calling onValueChanged; a value of 80 under new
   * bounds 0..50 becomes 50.
   */
  private final void setBounds(int min, int max) {
    int previousMax = maxValue;
    int previousMin = minValue;
    if (min > max) {
      min = max;
    }
    if (max != previousMax || min != previousMin) {
      value = value > max ? max : value;
      value = value < min ? min : value;
      onBoundsChanged(min, max);
    }
  }
  
  /**
   * setBounds relies on this to store the new bounds, so overrides must still assign minValue and
   * maxValue.
   */
  protected void onBoundsChanged(int pMin, int pMax) {
    minValue = pMin;
    maxValue = pMax;
  }
  
  private static final int VERTICAL_MASK = 1;
  protected static final int MODE_FOUR = 4;
  protected static final int MODE_TWO = 2;
  static {
    // Both entries are produced by decodeChars followed by decodeString.
    ERROR_TEXTS[0] = decodeString(decodeChars(""));
    ERROR_TEXTS[1] = decodeString(decodeChars(""));
  }
  
  /**
   * XOR cipher - decode char array
   */
  private static String decodeString(char[] data) {
    int length = data.length;

    for(int i = 0 ; length > i ; i++)
    {
      char value = data[i];

      int key;
      // The key cycles every five characters; for example index 7 gives 7 % 5 = 2, so key 109, and
      // every index of the form 5n + 4 uses 93.
      switch ((i % 5)) {
        case 0:
          key = 29;
          break;
        case 1:
          key = 67;
          break;
        case 2:
          key = 109;
          break;
        case 3:
          key = 26;
          break;
        default:
          key = 93;
          break;
      }

      // The caller's array is overwritten in place.
      data[i] = (char)(value ^ key);

    }
    // The result is interned, so equal texts share one String instance.
    return new String(data).intern();
  }

  private static char[] decodeChars(String data) {
    char[] chars = data.toCharArray();
    // Only a one-character input is XORed with 93 here; longer inputs reach decodeString
    // unchanged.
    if (chars.length == 1) {
      chars[0] ^= 93;
    }
    return chars;
  }
}
