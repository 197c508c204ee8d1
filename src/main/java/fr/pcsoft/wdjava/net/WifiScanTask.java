/*
 * Loader that starts a Wi-Fi scan and gets its outcome from a ScanResultsReceiver, which calls
 * setResult with the formatted results. Only one scan receiver is kept, in the static
 * NetworkStateListener.scanReceiver, and load replaces it each time.
 */
package fr.pcsoft.wdjava.net;

import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.utils.Loader;

/**
 * Classe permettant de lancer le scan des reseaux WIFI disponibles.
 */
final class WifiScanTask extends Loader {
	
	private static final String scanAction = decrypt(toCharKey(""));
	/**
	 * Read by ScanResultsReceiver to fetch the scan results.
	 */
	final WifiManager wifiManager;


	WifiScanTask(WifiManager manager) {
		this.wifiManager = manager;
	}
	
	@Override
	public void load() {
		// Any earlier receiver is reset before a new one is stored. The new receiver is registered
		// before startScan, so the completion broadcast cannot arrive before anything listens for
		// it.
		NetworkStateListener.resetScanReceiver();
		final IntentFilter filter = new IntentFilter();
		filter.addAction(scanAction);
		NetworkStateListener.scanReceiver = new ScanResultsReceiver(this);		
		ApplicationManager.getInstance().getContext().registerReceiver(NetworkStateListener.scanReceiver, filter);
		wifiManager.startScan();
	}

	
	private static String decrypt(char[] encrypted) {
		final int length = encrypted.length;
		for (int i = 0; length > i; i++) {
			char letter = encrypted[i];
			int index = i % 5;
			String key = String.valueOf(new char[] { '%', 'N', '0', 'j', '\u001f' });
			char keyChar = key.charAt(index);
			encrypted[i] = (char) (letter ^ keyChar);
		}
		return new String(encrypted).intern();
	}

	private static char[] toCharKey(String keyToConvert) {
		char[] charKey = keyToConvert.toCharArray();
		if (charKey.length == 1) {
			charKey[0] = (char) (charKey[0] ^ 0x1f);

			// if 1 char.. modify first char
		}

		return charKey;
	}
	
}
