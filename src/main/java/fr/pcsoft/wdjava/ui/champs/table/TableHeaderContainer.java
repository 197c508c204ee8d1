/*
 * Header form of RepetitionView whose item views are TableHeaderLayout instances, each built with
 * the header panel passed to the constructor.
 */
package fr.pcsoft.wdjava.ui.champs.table;

import android.content.Context;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.ui.champs.repeatedzone.RepetitionView;

/**
 * The layout for the Header {@link RepetitionView} implementation
 */
final class TableHeaderContainer extends RepetitionView {
   //---------------------------------------------------------------------------------------
   final TableHeaderPanel headerPanel;
   
   //---------------------------------------------------------------------------------------
   public TableHeaderContainer(TableHeaderPanel parent, Context context) {
      super(parent, context, false);
      // Kept because createItemView needs the panel for each layout it builds; it is the same
      // object passed to super.
      headerPanel = parent;
   }
   //---------------------------------------------------------------------------------------
   @Override
   protected ViewGroup createItemView(Context context) {
      return new TableHeaderLayout(headerPanel, context);
   }   
}
