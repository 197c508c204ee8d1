/*
 * Draws a rounded hint label with text on a canvas and fades it in and out. setText and
 * setPosition keep the bounds sized to the measured text plus padding. show fades towards alpha
 * 200, and hide fades towards 0 after a one-second delay through HintHideTask. Every animator
 * frame is reported to the listener passed to the constructor, and draw builds each color from the
 * paint's current alpha. After release no method may be called, since all fields are dropped.
 */
package fr.pcsoft.wdjava.ui.champs.pdf;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.graphics.ColorUtils;
import android.text.TextPaint;

import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.thread.UiThread;
import fr.pcsoft.wdjava.ui.utils.CanvasUtils;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

final class HintBubble {
   private static final String PROPERTY_NAME = decodeChars(charsFromKey(""));
   private static final int CORNER_RADIUS = DisplayUtils.PX_4DP;
   private static final int ANIMATION_DURATION = 500;
   private ValueAnimator.AnimatorUpdateListener updateListener;
   private String text = null;
   private Rect bounds;
   /**
    * Target state of the fade, true after show and false after hide; it picks the end value of the
    * next animation, not the current alpha.
    */
   private boolean visible = false;
   private int textHeight;
   private TextPaint textPaint = new TextPaint();

   void animateAlpha() {
      // With empty text no animator starts and the alpha stays where it is.
      if (!StringUtils.isEmpty(this.text)) {
         int startValue = this.textPaint.getAlpha();
         int endValue = this.visible ? 200 : 0;
         // Starts from the paint's current alpha, so an interrupted fade continues from where it
         // stopped; setAutoCancel ends a running animator on the same target and property before
         // this one takes over.
         ObjectAnimator animator = ObjectAnimator.ofInt(this.textPaint, PROPERTY_NAME, new int[]{startValue, endValue});
         animator.setDuration(500L);
         animator.setAutoCancel(true);
         animator.addUpdateListener(this.updateListener);
         animator.start();
      }

   }

   public final void show() {
      if (!this.visible && !StringUtils.isEmpty(this.text)) {
         this.visible = true;
         this.animateAlpha();
      }

   }

   HintBubble(ValueAnimator.AnimatorUpdateListener updateListener) {
      // Starts fully transparent so draw skips the bubble until show has faded it in.
      this.textPaint.setAlpha(0);
      this.bounds = new Rect();
      this.updateListener = updateListener;
      if (DeviceUtils.isAndroidNougatOrLater()) {
         this.textPaint.setTextSize((float) DisplayUtils.unitToPxIntDefault(18.0F, 2));
      } else {
         this.textPaint.setTextSize((float) DisplayUtils.unitToPxIntDefault(12.0F, 2));
      }

      Paint.FontMetrics metrics = this.textPaint.getFontMetrics();
      // The top metric is negative, so for top -14.2 and bottom 3.8 the line height is ceil(18.0)
      // = 18 px.
      this.textHeight = (int) Math.ceil((double) (Math.abs(metrics.top) + metrics.bottom));
   }

   public final void setText(String value) {
      this.text = value;
      this.updateBounds();
   }

   private void updateBounds() {
      if (!StringUtils.isEmpty(this.text)) {
         // Width is the text width plus 10 dp on each side, height the line height plus 5 dp above
         // and below; left and top are kept, so setText and setPosition may come in either order.
         int width = (int) Math.ceil((double) this.textPaint.measureText(this.text)) + DisplayUtils.PX_10DP * 2;
         this.bounds.right = this.bounds.left + width;
         this.bounds.bottom = this.bounds.top + this.textHeight + DisplayUtils.PX_5DP * 2;
      }

   }

   public final void hide() {
      if (this.visible) {
         this.visible = false;
         // If show runs within that second, visible is true again and HintHideTask skips the fade.
         UiThread.getMainHandler().postDelayed(new HintHideTask(this), 1000L);
      }

   }

   public final void setPosition(int x, int y) {
      this.bounds.left = x;
      this.bounds.top = y;
      this.updateBounds();
   }

   public final void draw(Canvas canvas) {
      if (!StringUtils.isEmpty(this.text) && this.textPaint.getAlpha() != 0) {
         this.textPaint.setStyle(Paint.Style.FILL);
         // setColor also replaces the paint's alpha, so each color is rebuilt with the current
         // animated alpha and fill, outline and text fade together.
         this.textPaint.setColor(ColorUtils.setAlphaComponent(-3355444, this.textPaint.getAlpha()));
         canvas.drawRoundRect((float) this.bounds.left, (float) this.bounds.top, (float) this.bounds.right, (float) this.bounds.bottom, (float) CORNER_RADIUS, (float) CORNER_RADIUS, this.textPaint);
         this.textPaint.setStyle(Paint.Style.STROKE);
         this.textPaint.setColor(ColorUtils.setAlphaComponent(-12303292, this.textPaint.getAlpha()));
         canvas.drawRoundRect((float) this.bounds.left, (float) this.bounds.top, (float) this.bounds.right, (float) this.bounds.bottom, (float) CORNER_RADIUS, (float) CORNER_RADIUS, this.textPaint);
         this.textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
         this.textPaint.setColor(ColorUtils.setAlphaComponent(-12303292, this.textPaint.getAlpha()));
         CanvasUtils.drawText(canvas, this.text, this.bounds, 0, 1, 1, this.textPaint, false);
      }

   }

   public final void release() {
      this.textPaint = null;
      this.text = null;
      this.bounds = null;
      this.updateListener = null;
   }

   public final Rect getBounds() {
      return this.bounds;
   }

   public final boolean isVisible() {
      return this.visible;
   }

   // Reverses the XOR obfuscation of a constant string.
   private static String decodeChars(char[] chars) {
      int size = chars.length;

      for(int i = 0; size > i; ++i) {
         char c = chars[i];
         byte j = 40;
         switch(i % 5) {
         case 0:
            j = 1;
            break;
         case 1:
            j = 69;
            break;
         case 2:
            j = 67;
            break;
         case 3:
            j = 83;
            break;
         case 4:
         }

         chars[i] = (char)(c ^ j);
      }

      return (new String(chars)).intern();
   }

   private static char[] charsFromKey(String key) {
      char[] charArray = key.toCharArray();
      if (charArray.length == 1) {
         charArray[0] = (char)(charArray[0] ^ 40);
      }

      return charArray;
   }
}
