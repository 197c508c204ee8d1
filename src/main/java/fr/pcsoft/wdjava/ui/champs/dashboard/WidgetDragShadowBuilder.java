/*
 * Drag shadow for a dashboard widget: it takes the drag source's size, is anchored at the touch
 * offset, and draws the edit-mode widget border behind the view when one exists.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

import fr.pcsoft.wdjava.ui.cadre.Border;

class WidgetDragShadowBuilder extends View.DragShadowBuilder {
   final DragSource source;
   final int offsetX;
   final int offsetY;

   WidgetDragShadowBuilder( DragSource dragSourceWidget,  View view,  int x,  int y) {
      super( view);
      this.source = dragSourceWidget;
      this.offsetX = x;
      this.offsetY = y;
   }

   @Override
   public void onProvideShadowMetrics( Point shadowSize,  Point shadowTouchPoint) {
      shadowSize.set(this.source.getWidth(), this.source.getHeight());
      int x = 0;
      // Negative offsets are clamped to zero, e.g. offsets (-5, 12) give a touch point of (0, 12).
      if( this.offsetX >= 0 ) {
         x = this.offsetX;
      }
      int y = this.offsetY;
      if( y < 0 ) {
         y = 0;
      }
      shadowTouchPoint.set(x, y);
   }

   @Override
   public void onDrawShadow( Canvas canvas) {
      Border border = this.source.layout.champ.getWidgetBorderModeEdition();
      if( border != null ) {
         View shadowView = this.getView();
         if( shadowView != null ) {
            // tempRect belongs to the source's layout and is reused as scratch space; the border
            // is drawn first so the view paints over it.
            this.source.layout.tempRect.set(0, 0, shadowView.getWidth(), shadowView.getHeight());
            border.draw( canvas, this.source.layout.tempRect,null);
            shadowView.draw( canvas);
         }
      } else {
         super.onDrawShadow( canvas);
      }
   }
}
