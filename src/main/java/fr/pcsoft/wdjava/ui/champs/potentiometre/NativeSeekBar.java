/*
 * SeekBar for WDPotentiometreNatif that ignores touches unless the owner's etat is 0, and pads
 * itself so the bar stays vertically centred for the owner's thumb height.
 */
package fr.pcsoft.wdjava.ui.champs.potentiometre;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.SeekBar;

class NativeSeekBar extends SeekBar {
   final WDPotentiometreNatif owner;

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      // Returning false without calling super means no drag starts and the progress stays
      // unchanged.
      return this.owner.etat != 0 ? false : super.onTouchEvent(event);
   }

   // Centers the bar vertically when the view is taller than the thumb.
   @Override
   protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
      if (height > this.owner.thumbHeight) {
         // Example: height 100 with a 40 px thumb gives 30 px of padding at top and bottom.
         int padding = (height - this.owner.thumbHeight) / 2;
         this.owner.seekBar.setPadding(this.owner.seekBar.getPaddingLeft(), padding, this.owner.seekBar.getPaddingRight(), padding);
      } else {
         this.owner.seekBar.setPadding(this.owner.seekBar.getPaddingLeft(), 0, this.owner.seekBar.getPaddingRight(), 0);
      }

      super.onSizeChanged(width, height, oldWidth, oldHeight);
   }

   NativeSeekBar(WDPotentiometreNatif _owner, Context context) {
      super(context);
      this.owner = _owner;
   }
}
