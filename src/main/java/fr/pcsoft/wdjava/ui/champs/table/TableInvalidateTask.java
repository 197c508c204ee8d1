/*
 * Runnable that redraws the table owning the given sort menu.
 */
package fr.pcsoft.wdjava.ui.champs.table;

/**
 * Task used to refresh the table display.
 */
class TableInvalidateTask implements Runnable {
   //-------------------------------------------------------------------------//
   final SortMenu sortMenu;

   //-------------------------------------------------------------------------//
   @Override
   public void run() {
      // The draw cache is cleared first, so the list rows redrawn after invalidateViews are not
      // painted from cached content.
      sortMenu.owner.invalidateDrawCache();
      sortMenu.owner.listView.invalidateViews();
   }

   //-------------------------------------------------------------------------//
   TableInvalidateTask( SortMenu sortMenu) {
      this.sortMenu = sortMenu;
   }
   //-------------------------------------------------------------------------//
}
