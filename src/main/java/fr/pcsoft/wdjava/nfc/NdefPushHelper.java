/*
 * Attaches both beam callbacks to the adapter for the given activity: completion goes to an
 * NdefPushCallback, and message creation goes to an NdefMessageProvider that serialises the given
 * tag.
 */
package fr.pcsoft.wdjava.nfc;

import android.nfc.NfcAdapter;

public class NdefPushHelper extends WDNFCManager {
   public static final void configurePush( NfcAdapter adapter, TagNFC tag, WDNFCActivity activity ) {
      adapter.setOnNdefPushCompleteCallback(new NdefPushCallback(activity), activity);
      adapter.setNdefPushMessageCallback(new NdefMessageProvider(activity, tag), activity);
   }
}
