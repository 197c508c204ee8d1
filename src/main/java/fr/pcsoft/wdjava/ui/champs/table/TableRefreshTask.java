/*
 * Runs the table's PCode call 243 for the edited row's table and then refreshes the row editor,
 * with UiPauser.paused forced off for both steps and restored afterwards.
 */
package fr.pcsoft.wdjava.ui.champs.table;

import fr.pcsoft.wdjava.ui.utils.UiPauser;

class TableRefreshTask implements Runnable {

   final TableEditRow ter;

   TableRefreshTask( TableEditRow ter) {
      this.ter = ter;
   }

   @Override
   public void run() {
      // Restoring the saved value in finally keeps the global flag correct even if the PCode call
      // or the refresh throws.
      boolean oldPause= UiPauser.paused;
      try {
         // the flag is cleared while the PCode runs, then restored
         UiPauser.paused = false;
         ter.table.appelPCode(243);
         ter.refreshEditor();
      }finally {
         UiPauser.paused = oldPause;
      }
   }
}
