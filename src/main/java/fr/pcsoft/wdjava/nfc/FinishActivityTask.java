/*
 * Runnable that ends the activity held by an NdefPushCallback, setting a result and finishing it
 * only when it is not already finishing.
 */
package fr.pcsoft.wdjava.nfc;

class FinishActivityTask implements Runnable {
   final NdefPushCallback owner;

   public final void run() {
      if (!this.owner.activite.isFinishing()) {
         this.owner.activite.setResult(-1);
         this.owner.activite.finish();
      }

   }

   FinishActivityTask(NdefPushCallback owner) {
      this.owner = owner;
   }
}
