/*
 * Snapshot of a grid child's row and column, plus parallel lists of child views and the layout
 * params to put back on them later.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

import android.view.View;

import java.util.List;

final class SavedLayoutParams {
   View view;
   int row;
   int column;
   int index = 0;
   int count = 0;
   List<GridLayoutParams> savedParams = null;
   List<View> children = null;
   /**
    * Pairs children and savedParams by index, so savedParams must hold at least as many entries;
    * both lists are emptied afterwards, which makes a second call a no-op.
    */
   public final void restoreChildLayoutParams() {
      if( this.children != null ) {
         int size = this.children.size();
         for( int i = 0; i < size; ++i ) {
            final View child = this.children.get(i);
            child.setLayoutParams( this.savedParams.get(i));
         }
         this.children.clear();
         this.savedParams.clear();
      }
   }

   /**
    * Row and column are read once here; the cast throws ClassCastException if the view's params
    * are not GridLayoutParams.
    */
   public SavedLayoutParams( View view) {
      this.view = view;
      this.row = GridLayoutParams.getRow((GridLayoutParams) view.getLayoutParams());
      this.column = GridLayoutParams.getColumn((GridLayoutParams) view.getLayoutParams());
   }
}
