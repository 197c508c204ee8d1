/*
 * Custom-drawn slider for WDPotentiometre: it lays out a track, optional tick rows on either side
 * and a thumb from the owner's minValue, maxValue, value and step, and turns touches into new
 * values. onDraw recomputes trackBounds and thumbBounds on every pass, and the tick and touch code
 * read those rectangles, so they reflect the last drawn size. Thumb and track can each be a
 * Drawable or a Border, the Drawable winning when both are set. Touches are ignored whenever the
 * owner's etat is not 0.
 */
package fr.pcsoft.wdjava.ui.champs.potentiometre;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.utils.IntRect;

final class PotentiometreView extends View {
   final WDPotentiometre owner;
   private Drawable thumbDrawable = null;
   private Border thumbFrame = null;
   /**
    * Thumb rectangle from the last onDraw; it also limits the area redrawn when the pressed state
    * changes.
    */
   private IntRect thumbBounds = new IntRect();
   private Drawable trackDrawable = null;
   private Border trackFrame = null;
   /**
    * Track rectangle from centerInRect; tick positions and touch mapping are measured against it.
    */
   private IntRect trackBounds = new IntRect();
   private boolean pressed = false;
   private Paint tickPaint = new Paint();

   private final void drawTopTicks(Canvas canvas) {
      // Bit 4, set by setParamGraduation's top flag; ticks go below the thumb when horizontal and
      // to its right when vertical.
      if ((this.owner.orientationFlags & 4) != 0) {
         boolean horizontal = !this.owner.isVertical();
         double stepPixels = this.getStepPixels();
         if (horizontal) {
            // One tick per step from minValue to maxValue inclusive, tick * stepPixels from the
            // track start; step must be positive for the loop to end. Range 0..100 with step 10
            // gives 11 ticks.
            for(int i = this.owner.minValue, tick = 0; i <= this.owner.maxValue; i += this.owner.step, ++tick) {
               int stepOffset = this.trackBounds.getLeft() + (int)(tick * stepPixels);
               int y1 = this.thumbBounds.getBottom() + WDPotentiometre.TICK_OFFSET;
               canvas.drawLine((float)stepOffset, (float)y1, (float)stepOffset, (float)(y1 + WDPotentiometre.TICK_LENGTH), this.tickPaint);
            }
         } else {
            for(int j = this.owner.minValue, tick = 0; j <= this.owner.maxValue; j += this.owner.step, ++tick) {
               int baseX = this.thumbBounds.getRight() + WDPotentiometre.TICK_OFFSET;
               int topY = this.trackBounds.getTop() + (int)(tick * stepPixels);
               canvas.drawLine((float)baseX, (float)topY, (float)(baseX + WDPotentiometre.TICK_LENGTH), (float)topY, this.tickPaint);
            }
         }
      }

   }

   private final void press() {
      if (!this.pressed) {
         this.pressed = true;
         this.setPressed(true);
      }

   }

   public PotentiometreView(WDPotentiometre _owner, Context context) {
      super(context);
      this.owner = _owner;
      this.tickPaint.setStyle(Paint.Style.STROKE);
      this.tickPaint.setStrokeWidth((float)WDPotentiometre.TRACK_STROKE);
   }

   private final void drawThumb(Canvas canvas) {
      if (this.thumbDrawable != null) {
         this.thumbDrawable.setBounds(this.thumbBounds.getLeft(), this.thumbBounds.getTop(), this.thumbBounds.getRight(), this.thumbBounds.getBottom());
         this.thumbDrawable.draw(canvas);
      } else if (this.thumbFrame != null) {
         this.thumbFrame.draw(canvas, this.thumbBounds.getLeft(), this.thumbBounds.getTop(), this.thumbBounds.getWidth(), this.thumbBounds.getHeight(), null);
      }

   }

   private final void drawTrack(Canvas canvas) {
      if (this.trackDrawable != null) {
         // A track drawable fills the whole view, whereas a track frame covers only trackBounds.
         this.trackDrawable.setBounds(0, 0, this.getWidth(), this.getHeight());
         this.trackDrawable.draw(canvas);
      } else if (this.trackFrame != null) {
         this.trackFrame.draw(canvas, this.trackBounds.getLeft(), this.trackBounds.getTop(), this.trackBounds.getWidth(), this.trackBounds.getHeight(), null);
      }

   }

   private final void drawBottomTicks(Canvas canvas) {
      // Bit 2, set by the bottom flag; ticks go above the thumb when horizontal and to its left
      // when vertical.
      if ((this.owner.orientationFlags & 2) != 0) {
         boolean horizontal = !this.owner.isVertical();
         double stepPixels = this.getStepPixels();
         if (horizontal) {
            for(int i = this.owner.minValue, tick = 0; i <= this.owner.maxValue; i += this.owner.step, ++tick) {
               int stepOffset = this.trackBounds.getLeft() + (int)(tick * stepPixels);
               int y1 = this.thumbBounds.getTop() - WDPotentiometre.TICK_OFFSET;
               canvas.drawLine((float)stepOffset, (float)y1, (float)stepOffset, (float)(y1 - WDPotentiometre.TICK_LENGTH), this.tickPaint);
            }
         } else {
            for(int j = this.owner.minValue, tick = 0; j <= this.owner.maxValue; j += this.owner.step, ++tick) {
               int baseX = this.thumbBounds.getLeft() - WDPotentiometre.TICK_OFFSET;
               int topY = this.trackBounds.getTop() + (int)(tick * stepPixels);
               canvas.drawLine((float)baseX, (float)topY, (float)(baseX - WDPotentiometre.TICK_LENGTH), (float)topY, this.tickPaint);
            }
         }
      }

   }

   @Override
   protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      boolean horizontal = !this.owner.isVertical();
      int thumbWidth;
      int thumbHeight;
      // The drawable's own size wins; otherwise the fixed thumb size is swapped for a vertical
      // slider so its long side always runs across the track.
      if (this.thumbDrawable != null) {
         thumbWidth = this.thumbDrawable.getIntrinsicWidth();
         thumbHeight = this.thumbDrawable.getIntrinsicHeight();
      } else if (horizontal) {
         thumbWidth = WDPotentiometre.THUMB_WIDTH;
         thumbHeight = WDPotentiometre.THUMB_HEIGHT;
      } else {
         thumbWidth = WDPotentiometre.THUMB_HEIGHT;
         thumbHeight = WDPotentiometre.THUMB_WIDTH;
      }

      this.centerInRect(this.trackBounds, thumbWidth, thumbHeight);
      int thumbLeft;
      int thumbTop;
      if (horizontal) {
         // The track is inset by TICK_OFFSET plus half the thumb, so this puts the thumb centre on
         // the value's track position. Example: view width 240, TICK_OFFSET 4, thumb 14 give a
         // track from 11 to 229; minValue puts the thumb at 4 (centre 11), maxValue at 222 (centre
         // 229).
         thumbLeft = WDPotentiometre.TICK_OFFSET + (int)((double)(this.owner.value - this.owner.minValue) * ((double)this.trackBounds.getWidth() / Math.abs(this.owner.maxValue - this.owner.minValue)));
         thumbTop = (this.getHeight() - thumbHeight) / 2;
      } else {
         thumbLeft = (this.getWidth() - thumbWidth) / 2;
         thumbTop = WDPotentiometre.TICK_OFFSET + (int)((double)(this.owner.value - this.owner.minValue) * ((double)this.trackBounds.getHeight() / Math.abs(this.owner.maxValue - this.owner.minValue)));
      }

      this.thumbBounds.set(thumbLeft, thumbTop, thumbLeft + thumbWidth, thumbTop + thumbHeight);
      // Ticks are drawn over the track and the thumb over everything; the tick methods need
      // thumbBounds as set just above.
      this.drawTrack(canvas);
      this.drawBottomTicks(canvas);
      this.drawTopTicks(canvas);
      this.drawThumb(canvas);
   }

   // Pixel distance between two consecutive graduation ticks.
   private double getStepPixels() {
      // Track length over the number of step intervals: a 200 px track for 0..100 with step 10
      // gives 200 / 10 = 20 px.
      return (this.owner.isVertical() ? this.trackBounds.getHeight() : this.trackBounds.getWidth()) / ((double)Math.abs(this.owner.maxValue - this.owner.minValue) / this.owner.step);
   }

   private void setValueFromTouch(int x, int y) {
      // Touches outside the track clamp to 0 or 1; inside, the fraction is truncated to an int
      // value. Example: track from 11 with width 218 and x = 120 gives 0.5, so range 0..100 yields
      // 50.
      double percent;
      if (this.owner.isVertical()) {
         if (y <= this.trackBounds.getTop()) {
            percent = 0.0;
         } else if (y >= this.trackBounds.getBottom()) {
            percent = 1.0;
         } else {
            percent = (double)(y - this.trackBounds.getTop()) / (double)this.trackBounds.getHeight();
         }
      } else if (x <= this.trackBounds.getLeft()) {
         percent = 0.0;
      } else if (x >= this.trackBounds.getRight()) {
         percent = 1.0;
      } else {
         percent = (double)(x - this.trackBounds.getLeft()) / (double)this.trackBounds.getWidth();
      }

      this.owner.setValue(this.owner.minValue + (int)(percent * (double)Math.abs(this.owner.maxValue - this.owner.minValue)), true);
   }

   private final void centerInRect(IntRect rect, int width, int height) {
      int w;
      int h;
      if (!this.owner.isVertical()) {
         // Horizontal: the track spans the view width minus twice TICK_OFFSET and the thumb width,
         // is THUMB_MARGIN thick and is centred; vertical swaps the two axes.
         w = this.getWidth() - WDPotentiometre.TICK_OFFSET * 2 - width;
         h = WDPotentiometre.THUMB_MARGIN;
      } else {
         w = WDPotentiometre.THUMB_MARGIN;
         h = this.getHeight() - WDPotentiometre.TICK_OFFSET * 2 - height;
      }

      int x = (this.getWidth() - w) / 2;
      int y = (this.getHeight() - h) / 2;
      rect.set(x, y, x + w, y + h);
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      if (this.owner.etat != 0) {
         return false;
      } else {
         // Low byte of the action: 0 down, 1 up, 2 move, 3 cancel.
         switch(event.getAction() & 255) {
         case 0:
            if (this.isFocusable()) {
               this.requestFocus();
            }

            this.press();
            this.setValueFromTouch((int)event.getX(), (int)event.getY());
            // Keeps a scrolling parent from taking over a drag that started here.
            this.getParent().requestDisallowInterceptTouchEvent(true);
            break;
         case 1:
            // Move and up count only after a down on this view; up applies the final position
            // before the pressed state is released.
            if (this.pressed) {
               this.setValueFromTouch((int)event.getX(), (int)event.getY());
               this.unpress();
            }
            break;
         case 2:
            if (this.pressed) {
               this.setValueFromTouch((int)event.getX(), (int)event.getY());
            }
            break;
         case 3:
            this.unpress();
         }

         return true;
      }
   }

   @Override
   protected void drawableStateChanged() {
      super.drawableStateChanged();
      // Passes pressed and focus state to a stateful thumb drawable so it can switch its image.
      if (this.thumbDrawable != null && this.thumbDrawable.isStateful()) {
         int[] states = this.getDrawableState();
         this.thumbDrawable.setState(states);
      }

   }

   final void setThumbFrame(Border border) {
      this.thumbFrame = border;
   }

   private final void unpress() {
      if (this.pressed) {
         this.pressed = false;
         this.setPressed(false);
      }

   }

   final void setTrackFrame(Border border) {
      this.trackFrame = border;
   }

   public void dispose() {
      this.thumbDrawable = null;
      if (this.trackDrawable != null) {
         // Clearing the callback stops the drawable from holding a reference back to this view.
         this.trackDrawable.setCallback(null);
         this.trackDrawable = null;
      }

      if (this.trackFrame != null) {
         this.trackFrame.release();
         this.trackFrame = null;
      }

   }

   final void setTrackDrawable(Drawable trackBackground) {
      this.trackDrawable = trackBackground;
   }

   final void setThumbDrawable(Drawable thumb) {
      this.thumbDrawable = thumb;
   }

   @Override
   protected void dispatchSetPressed(boolean pressed) {
      super.dispatchSetPressed(pressed);
      if (this.thumbDrawable != null && this.thumbDrawable.isStateful()) {
         // Only the thumb area is redrawn, as only a stateful thumb changes look when pressed.
         this.invalidate(this.thumbBounds.getLeft(), this.thumbBounds.getTop(), this.thumbBounds.getRight(), this.thumbBounds.getBottom());
      }

   }

   final void setTickColor(int tickColor) {
      this.tickPaint.setColor(tickColor);
   }
}
