/*
 * Slider field backed by a platform SeekBar whose progress runs from 0 to maxValue - minValue and
 * is offset by minValue to give the value. Values set from code are pushed to the bar, while bar
 * changes come back through onProgressChanged into setValue. updatingFromCode keeps range updates
 * from being taken as value changes. createView must run before the other calls, since they use
 * seekBar.
 */
package fr.pcsoft.wdjava.ui.champs.potentiometre;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.SeekBar;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.media.cache.DrawableCache;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.ui.champs.RangeField;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

public class WDPotentiometreNatif extends RangeField implements SeekBar.OnSeekBarChangeListener {
   private static final String nomTypeKey = decodeString(decodeChars(""));
   SeekBar seekBar;
   /**
    * Thumb height NativeSeekBar uses to compute its vertical padding.
    */
   int thumbHeight;
   private boolean updatingFromCode = false;

   @Override
   public String getNomType() {
      return MessageFormatter.getMessage(nomTypeKey, new String[0]);
   }

   @Override
   protected void onBoundsChanged(int width, int height) {
      super.onBoundsChanged(width, height);
      this.updateMax();
   }

   // Progress callbacks are ignored while the range is being changed.
   private final void updateMax() {
      // The previous flag is restored in finally, so nesting or an exception keeps the outer
      // state; setMax can clamp the progress and fire onProgressChanged, which the flag then
      // ignores.
      boolean updating = this.updatingFromCode;
      this.updatingFromCode = true;

      try {
         // Example: minValue 20 and maxValue 80 give a bar max of 60.
         this.seekBar.setMax(this.maxValue - this.minValue);
      } finally {
         this.updatingFromCode = updating;
      }

   }

   @Override
   public void onStartTrackingTouch(SeekBar seekBar) {
   }

   @Override
   public void onStopTrackingTouch(SeekBar seekBar) {
   }

   @Override
   public boolean isChampEditableDansZR() {
      return true;
   }

   @Override
   protected void appliquerCouleur(int i) {
   }

   @Override
   protected View createView(Context context) {
      this.seekBar = new NativeSeekBar(this, context);
      Drawable customDrawable = DrawableCache.getInstance().getDrawable(this.seekBar);
      // Uses the cached drawable's height for this bar when there is one, otherwise 30 dp.
      this.thumbHeight = customDrawable != null ? customDrawable.getIntrinsicHeight() : DisplayUtils.PX_30DP;
      this.seekBar.setOnSeekBarChangeListener(this);
      return this.seekBar;
   }

   protected final void setParamPotar(int minValue, int maxValue, int initialValue, boolean enabled) {
      this.minValue = minValue;
      // A maximum not above the minimum becomes 100; updateMax runs before the initial value so
      // the bar's range already covers it.
      this.maxValue = maxValue > minValue ? maxValue : 100;
      this.updateMax();
      this.setValeurInitiale(initialValue);
      this.seekBar.setFocusable(enabled);
      this.seekBar.setFocusableInTouchMode(enabled);
   }

   @Override
   protected void applyBackgroundImage(Drawable bg) {
   }

   @Override
   protected void applyProgressImage(Drawable progress) {
   }

   @Override
   public EWDPropriete getProprietePourAttributAuto() {
      return EWDPropriete.PROP_VALEUR;
   }

   @Override
   protected void appliquerTransparent() {
   }

   @Override
   public void release() {
      this.seekBar = null;
   }

   @Override
   public boolean isSauverValeurEnFinEditionZR() {
      return this._getEtat() == 0;
   }

   @Override
   protected void onValueChanged(int i, boolean fromUser) {
      if (!fromUser) {
         // Only values set from code are copied to the bar; user changes already came from it.
         this.seekBar.setProgress(this.value - this.minValue);
      }

      super.onValueChanged(i, fromUser);
   }

   @Override
   public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      if (!this.updatingFromCode) {
         // Progress 15 with minValue 20 gives value 35; fromUser is passed on so onValueChanged
         // does not write it back to the bar.
         this.setValue(progress + this.minValue, fromUser);
      }

   }

   @Override
   public boolean isChampFocusable() {
      return this.seekBar.isFocusable();
   }

   @Override
   public View getCompPrincipal() {
      return this.seekBar;
   }

   // Reverses the XOR obfuscation of a constant string.
   private static String decodeString(char[] chars) {
      int size = chars.length;

      for(int i = 0; size > i; ++i) {
         char c = chars[i];
         byte j = 74;
         switch(i % 5) {
         case 0:
            j = 101;
            break;
         case 1:
            j = 6;
            break;
         case 2:
            j = 61;
            break;
         case 3:
            j = 18;
            break;
         case 4:
         }

         chars[i] = (char)(c ^ j);
      }

      return (new String(chars)).intern();
   }

   private static char[] decodeChars(String key) {
      char[] charArray = key.toCharArray();
      if (charArray.length == 1) {
         charArray[0] = (char)(charArray[0] ^ 74);
      }

      return charArray;
   }
}
