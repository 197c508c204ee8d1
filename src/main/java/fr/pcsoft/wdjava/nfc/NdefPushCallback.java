/*
 * When the system reports that an NDEF push has finished, this callback posts a FinishActivityTask
 * to the given activity's UI thread through runOnUiThread.
 */
package fr.pcsoft.wdjava.nfc;

import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;

/**
 * Listener de fin de transfert push NDEF.
 */
final class NdefPushCallback implements NfcAdapter.OnNdefPushCompleteCallback
{
	final WDNFCActivity activite;

	NdefPushCallback(WDNFCActivity activite)
	{
		this.activite = activite;
	}

	@Override
	public void onNdefPushComplete(NfcEvent evt)
	{
		activite.runOnUiThread(new FinishActivityTask(this));
	}
}
