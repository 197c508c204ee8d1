/*
 * Handles a click on a table column header, run as a Runnable with the header, column, clicked
 * view and position captured at construction. It first runs the column's PCode call 280 and stops
 * if that call returns a non-void false. If the header's sort menu is already shown and the column
 * offers search and filter, the menu is moved to this column. Otherwise a column with search and
 * filter gets the header's shared popup, built once and then cached on the header, with its
 * actions shown or hidden for this column. A sortable column without search and filter has its
 * sort toggled directly.
 */
package fr.pcsoft.wdjava.ui.champs.table;

import android.content.Context;
import android.view.View;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.access.AccessMode;
import fr.pcsoft.wdjava.core.resources.AssetLookup;
import fr.pcsoft.wdjava.ui.menu.MenuAction;
import fr.pcsoft.wdjava.ui.menu.MenuOrientation;
import fr.pcsoft.wdjava.ui.menu.Overlay;

/**
 * Task used to manage the Column header click events ({@link WDTable table})
 */
class ColumnHeaderClickTask implements Runnable {
   //-------------------------------------------------------------------------//
   private static final String[] sortMenuLabels = //
   { decode(toChars(""))
   , decode(toChars(""))
   , decode(toChars(""))
   , decode(toChars(""))
   , decode(toChars(""))
   , decode(toChars(""))
   , decode(toChars(""))
   , decode(toChars("")) };
   //-------------------------------------------------------------------------//
   final fr.pcsoft.wdjava.ui.champs.table.colonne.AbstractTableColumn column;
   /**
    * Holds the sort menu, the cached popup in overlay and selectedColumn, and is also installed as
    * the popup's listener.
    */
   final TableHeader                 tableHeader;
   final View                        headerView;
   /**
    * Only position[0] is read, as the offset passed to the popup's show call.
    */
   final int[]                       position;

   //-------------------------------------------------------------------------//
   @Override
   public void run() {
      // A null or void PCode result lets the click go on; only a value whose boolean reading is
      // false cancels it.
      boolean ok = true;
      WDObjet wdo = column.appelPCode(280);
      if (wdo != null && !wdo.isVoid() && !wdo.getBoolean()) {
         // appel PCode demande l'annulation de l'interaction
         ok = false;
      }

      if (ok) {
         // With the menu already open, the popup branch is skipped, so clicking another filterable
         // column retargets the open menu rather than opening a second popup.
         if (tableHeader.sortMenu != null && tableHeader.sortMenu.isShown() && column.isWithSearchAndFilter()) {
            // le popup est affiche
            if (tableHeader.sortMenu.getColumn() != column) {
               // Each header cell's onDraw picks its pressed drawable by comparing the menu's
               // column with its own last visible column, so the cells are redrawn to move that
               // highlight to the new column.
               tableHeader.invalidateCells();
            }
            tableHeader.sortMenu.showForColumn(column);
         } else {
            boolean inDrawer = column.isSortable();

            if (column.isWithSearchAndFilter()) {
               Context context = ApplicationManager.getInstance().getContext();
               Overlay sortPopup = tableHeader.overlay;
               // The popup is created on first use and kept in tableHeader.overlay, so the eight
               // actions are added only once per header; later clicks only change their
               // visibility.
               if (sortPopup == null) {
                  tableHeader.overlay = new Overlay(context, MenuOrientation.HORIZONTAL, false);
                  sortPopup = tableHeader.overlay;

                  sortPopup.setPopupBackgroundColor(-14145496); //Couleur de fond du popup
                  sortPopup.addAction(context, new MenuAction(1, null, AssetLookup.getString(sortMenuLabels[2])));
                  sortPopup.addAction(context, new MenuAction(2, null, AssetLookup.getString(sortMenuLabels[4])));
                  sortPopup.addAction(context, new MenuAction(3, null, AssetLookup.getString(sortMenuLabels[6])));
                  sortPopup.addAction(context, new MenuAction(4, null, AssetLookup.getString(sortMenuLabels[3])));
                  sortPopup.addAction(context, new MenuAction(5, null, AssetLookup.getString(sortMenuLabels[1])));
                  sortPopup.addAction(context, new MenuAction(6, null, AssetLookup.getString(sortMenuLabels[0])));
                  // Ids are added in the order 1 to 6, then 8, then 7, and each id reads a
                  // different sortMenuLabels index, e.g. id 1 uses index 2 and id 8 uses index 7.
                  sortPopup.addAction(context, new MenuAction(8, null, AssetLookup.getString(sortMenuLabels[7])));
                  sortPopup.addAction(context, new MenuAction(7, null, AssetLookup.getString(sortMenuLabels[5])));

                  sortPopup.setListener(tableHeader);
               }

               // Visibility is recomputed on every click because the popup is shared: a
               // direct-access data source hides actions 4 to 8, a numeric column hides 4 and
               // shows 5 to 8, and any other column shows 4 and hides 5 to 8. Action 3 is not
               // touched here.
               if (tableHeader.table.dataSource != null && tableHeader.table.dataSource.getAccessMode() == AccessMode.DIRECT_ACCESS) {
                  sortPopup.getActionView(4).setVisibility(View.GONE);
                  sortPopup.getActionView(5).setVisibility(View.GONE);
                  sortPopup.getActionView(6).setVisibility(View.GONE);
                  sortPopup.getActionView(8).setVisibility(View.GONE);
                  sortPopup.getActionView(7).setVisibility(View.GONE);
               } else if (column.isWithNumericValues()) {
                  sortPopup.getActionView(4).setVisibility(View.GONE);
                  sortPopup.getActionView(5).setVisibility(View.VISIBLE);
                  sortPopup.getActionView(6).setVisibility(View.VISIBLE);
                  sortPopup.getActionView(8).setVisibility(View.VISIBLE);
                  sortPopup.getActionView(7).setVisibility(View.VISIBLE);
               } else {
                  sortPopup.getActionView(4).setVisibility(View.VISIBLE);
                  sortPopup.getActionView(5).setVisibility(View.GONE);
                  sortPopup.getActionView(6).setVisibility(View.GONE);
                  sortPopup.getActionView(8).setVisibility(View.GONE);
                  sortPopup.getActionView(7).setVisibility(View.GONE);
               }
               // Actions 1 and 2 follow sortability alone, so with direct access and a sortable
               // column only actions 1, 2 and 3 remain visible.
               if (!column.isSortable()) {
                  sortPopup.getActionView(1).setVisibility(View.GONE);
                  sortPopup.getActionView(2).setVisibility(View.GONE);
               } else {
                  sortPopup.getActionView(1).setVisibility(View.VISIBLE);
                  sortPopup.getActionView(2).setVisibility(View.VISIBLE);
               }
               // Set before show so that the header, which receives the popup's events, already
               // points at this column.
               tableHeader.selectedColumn = column;
               sortPopup.show(headerView, position[0]);
            } else if (inDrawer) {
               // Passes true unless the current sort state is 1: an unsorted column (state 0) gets
               // true, and a column in state 1 gets false.
               int oldZ = tableHeader.table.getSortState(column);
               tableHeader.selectColumn(column, oldZ != 1);
            }
         }
      }
   }

   //-------------------------------------------------------------------------//
   ColumnHeaderClickTask(TableHeader tableHeader,fr.pcsoft.wdjava.ui.champs.table.colonne.AbstractTableColumn column, View headerView, int[] position ) {
      this.tableHeader = tableHeader;
      this.column      = column;
      this.headerView  = headerView;
      this.position    = position;
   }
   
   //-------------------------------------------------------------------------//
   // Decodes the encoded string constants
   private static String decode(char[] chars) {
      // Each char is XORed with a key picked by its index modulo 5, using keys 12, 36, 8, 41 and
      // 125 for remainders 0 to 4; for example, index 7 has remainder 2 and uses key 8. The array
      // is changed in place and the result is interned.
      int length = chars.length;
      for (int i = 0; length > i; i++) {
         char c = chars[i];
         int key = i % 5;
         chars[i] = (char) (c ^ (key != 0 ? key != 1 ? key != 2 ? key != 3 ? 125 : 41 : 8 : 36 : 12));
      }
      return new String(chars).intern();
   }

   //-------------------------------------------------------------------------//
   private static char[] toChars(String s) {
      char[] chars = s.toCharArray();
      // Only a one-character input gets this extra XOR with 0x7d before decode applies the
      // positional keys; longer input passes through unchanged.
      if (chars.length == 1) {
         chars[0] ^= 0x7d;
      }
      return chars;
   }
   //-------------------------------------------------------------------------//
}
