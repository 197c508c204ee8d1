/*
 * Slider field drawn by PotentiometreView: it holds the range, the step between ticks and the
 * orientationFlags tick bits, forwards images and borders to the view, and repaints when the value
 * or bounds change. The set methods use the view, so createView must have run first; release
 * disposes the view, and no setter may be called after it.
 */
package fr.pcsoft.wdjava.ui.champs.potentiometre;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.champs.RangeField;
import fr.pcsoft.wdjava.ui.couleur.ColorConverter;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

public class WDPotentiometre extends RangeField {
   private static final String nomTypeKey = decodeString(decodeChars(""));
   /**
    * Value distance between ticks; PotentiometreView divides the track by (maxValue - minValue) /
    * step.
    */
   int step = 10;
   private PotentiometreView potarView;
   static final int TICK_OFFSET = DisplayUtils.PX_2DP;
   static final int TICK_LENGTH = DisplayUtils.PX_5DP;
   static final int TRACK_STROKE = DisplayUtils.PX_1DP;
   static final int THUMB_WIDTH = DisplayUtils.PX_7DP;
   static final int THUMB_HEIGHT = DisplayUtils.PX_20DP;
   static final int THUMB_MARGIN = DisplayUtils.PX_5DP;

   protected final void setStylePotar(Border border, int tickColor) {
      this.potarView.setThumbFrame(border);
      this.potarView.setTickColor(ColorConverter.toAndroidColor(tickColor));
   }

   @Override
   protected void onValueChanged(int i, boolean fromUser) {
      this.repaintInUIThread();
      super.onValueChanged(i, fromUser);
   }

   protected final void setParamPotar(int minValue, int maxValue, int initialValue, boolean vertical, int step, boolean enabled) {
      this.minValue = minValue;
      // A maximum not above the minimum becomes 100, so min 0 and max 0 give 0..100; the range is
      // set before the initial value is applied.
      this.maxValue = maxValue > minValue ? maxValue : 100;
      this.setValeurInitiale(initialValue);
      this.setOrientation(vertical);
      // Stored without checks; the tick loops in PotentiometreView rely on a positive step.
      this.step = step;
      // enabled only sets focusability here; touches are gated by etat in the view.
      this.potarView.setFocusable(enabled);
      this.potarView.setFocusableInTouchMode(enabled);
   }

   /**
    * The progress image becomes the thumb, the background image the track, and the inner border
    * the track frame.
    */
   @Override
   protected void applyProgressImage(Drawable progress) {
      this.potarView.setThumbDrawable(progress);
   }

   @Override
   public boolean isSauverValeurEnFinEditionZR() {
      return this._getEtat() == 0;
   }

   @Override
   protected void appliquerCouleur(int i) {
   }

   @Override
   protected View createView(Context context) {
      this.potarView = new PotentiometreView(this, context);
      return this.potarView;
   }

   @Override
   protected void appliquerTransparent() {
   }

   @Override
   public void release() {
      if (this.potarView != null) {
         this.potarView.dispose();
         this.potarView = null;
      }

   }

   protected final void setParamGraduation(boolean bottom, boolean top) {
      if (bottom) {
         // Bits are only added, so a later call with false keeps an earlier true; drawBottomTicks
         // reads bit 2 and drawTopTicks bit 4.
         this.orientationFlags = this.orientationFlags | 2;
      }

      if (top) {
         this.orientationFlags = this.orientationFlags | 4;
      }

   }

   @Override
   protected void applyBackgroundImage(Drawable bg) {
      this.potarView.setTrackDrawable(bg);
   }

   @Override
   protected void onBoundsChanged(int width, int height) {
      super.onBoundsChanged(width, height);
      this.repaintInUIThread();
   }

   @Override
   protected void appliquerCadreInterne(Border border) {
      this.potarView.setTrackFrame(border);
   }

   @Override
   public String getNomType() {
      return MessageFormatter.getMessage(nomTypeKey, new String[0]);
   }

   @Override
   public View getCompPrincipal() {
      return this.potarView;
   }

   @Override
   public boolean isChampFocusable() {
      return this.potarView.isFocusable();
   }

   @Override
   public EWDPropriete getProprietePourAttributAuto() {
      return EWDPropriete.PROP_VALEUR;
   }

   @Override
   public boolean isChampEditableDansZR() {
      return true;
   }

   // Reverses the XOR obfuscation of a constant string.
   private static String decodeString(char[] chars) {
      int size = chars.length;

      for(int i = 0; size > i; ++i) {
         char c = chars[i];
         byte j = 1;
         switch(i % 5) {
         case 0:
            j = 101;
            break;
         case 1:
            j = 70;
            break;
         case 2:
            j = 76;
            break;
         case 3:
            j = 20;
            break;
         case 4:
         }

         chars[i] = (char)(c ^ j);
      }

      return (new String(chars)).intern();
   }

   /**
    * A one-character key is XORed with 1 first; longer keys pass through unchanged.
    */
   private static char[] decodeChars(String key) {
      char[] charArray = key.toCharArray();
      if (charArray.length == 1) {
         charArray[0] = (char)(charArray[0] ^ 1);
      }

      return charArray;
   }
}
