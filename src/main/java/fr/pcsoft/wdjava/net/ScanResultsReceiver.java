/*
 * Receives the scan broadcast for a WifiScanTask and hands the task a text table of the scan
 * results. Each entry holds the saved network id, SSID, BSSID, security and signal level,
 * separated by tabs. The id is empty when no configuration matches. Entries are joined by
 * ENTRY_SEPARATOR.
 */
package fr.pcsoft.wdjava.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;

/**
 * Recepteur listenant les resultat du scan wifi.
 */
class ScanResultsReceiver extends BroadcastReceiver {
	private static final String ENTRY_SEPARATOR = decrypt(toCharKey(""));
	final WifiScanTask owner;
	
	

	ScanResultsReceiver(WifiScanTask supercaller) {
		owner = supercaller;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		StringBuffer sb = new StringBuffer();
		try {
			// Results are read from the owner's WifiManager, not from the intent.
			for (ScanResult sr : owner.wifiManager.getScanResults()) {
				if (sb.length() != 0) {
					sb.append(ENTRY_SEPARATOR);
				}
				final WifiConfiguration conf = NetworkStateListener.findConfiguration(owner.wifiManager, sr.SSID, sr.BSSID, null);
				sb.append((conf != null) ? (Object) conf.networkId : "");
				sb.append("\t");
				sb.append(sr.SSID); // Nom
				sb.append("\t");
				sb.append(sr.BSSID); // Mac
				sb.append("\t");
				sb.append(NetworkStateListener.getSecurity(sr));
				
				sb.append("\t");
				sb.append(sr.level); // RSSI
			}			
		} finally {
			owner.setResult(sb);
		}
	}

	/**
	 * Same XOR scheme by index modulo 5, with the key string rebuilt on each pass.
	 */
	private static String decrypt(char[] encrypted) {
		final int length = encrypted.length;
		for (int i = 0; length > i; i++) {
			char letter = encrypted[i];
			int index = i % 5;
			String key = String.valueOf(new char[] { '\n', 'J', '=', '-', '2' });
			char keyChar = key.charAt(index);
			encrypted[i] = (char) (letter ^ keyChar);
		}
		return new String(encrypted).intern();
	}

	private static char[] toCharKey(String keyToConvert) {
		char[] charKey = keyToConvert.toCharArray();
		if (charKey.length == 1) {
			charKey[0] = (char) (charKey[0] ^ 0x32);

			// if 1 char.. modify first char
		}

		return charKey;
	}

}
