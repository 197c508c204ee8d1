/*
 * Turns drag and fling gestures into vertical scrolling of the planning's time grid. Each gesture
 * first stops any fling running on the surface's OverScroller. It then works out a vertical offset
 * from the grid's current scroll offset and hands it to the surface's continueScroll, which
 * carries the scroll on from there.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.OverScroller;

/**
 * Listener s'occupant du scroll "fling".
 */
/*package*/ class FlingScrollListener extends GestureDetector.SimpleOnGestureListener {
   final /*package*/ FlingSurface surface;
   final /*package*/ PlanningLayout layout;

   /*package*/ FlingScrollListener(FlingSurface surface, PlanningLayout layout) {
      this.surface = surface;
      this.layout = layout;
   }

   /**
    * Consumes the down event, so a caller that returns the detector's result goes on receiving the
    * rest of the gesture as scrolls and flings.
    */
   @Override
   public boolean onDown(MotionEvent e) {
      return true;
   }

   @Override
   public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
      OverScroller fling = this.surface.getScroller();
      fling.forceFinished(true);

      // distanceY is positive when the finger moves up, so adding it moves the offset forward; for
      // example offset 200 with distanceY 15 gives 215. Horizontal movement is ignored.
      int scrollOffsetY = (int) (this.surface.planningLayout.grid.getScrollOffset() + distanceY);
      this.surface.continueScroll(scrollOffsetY);

      return true;
   }

   @Override
   public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      OverScroller fling = this.surface.getScroller();
      fling.forceFinished(true);

      int startY = this.surface.planningLayout.grid.getScrollOffset();
      int maxY = this.surface.planningLayout.grid.getMeasuredHeight();

      // Vertical-only fling with the velocity negated, bounded to offsets from 0 to the grid's
      // measured height, allowing 50 px of vertical overscroll.
      fling.fling(0, startY, 0, -(int) velocityY, 0, 0, 0, maxY, 0, 50);
      this.surface.continueScroll(startY);

      return true;
   }

}
