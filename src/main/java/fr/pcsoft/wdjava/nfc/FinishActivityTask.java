package fr.pcsoft.wdjava.nfc;

class FinishActivityTask implements Runnable {
   final NdefPushCallback owner;

   public final void run() {
      if (!this.owner.activity.isFinishing()) {
         this.owner.activity.setResult(-1);
         this.owner.activity.finish();
      }

   }

   FinishActivityTask(NdefPushCallback owner) {
      this.owner = owner;
   }
}
