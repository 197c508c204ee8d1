/*
 * Supplies the message beamed to a nearby device: on each request it posts an NdefPushDelayTask to
 * the activity's UI thread for feedback and returns the held tag converted to an NDEF message.
 */
package fr.pcsoft.wdjava.nfc;

import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;

final class NdefMessageProvider implements NfcAdapter.CreateNdefMessageCallback {
   final WDNFCActivity activity;
   final WDNFCManager.TagNFC tag;

   public final NdefMessage createNdefMessage( NfcEvent event ) {
      this.activity.runOnUiThread(new NdefPushDelayTask(this));
      return this.tag.toNdefMessage();
   }

   NdefMessageProvider(WDNFCActivity activity, WDNFCManager.TagNFC tag) {
      this.activity = activity;
      this.tag = tag;
   }
}
