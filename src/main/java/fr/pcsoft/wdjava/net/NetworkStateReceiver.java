/*
 * Receiver owned by NetMonitorService that watches network state broadcasts. At the first state
 * outside the three ignored ones, it reports the Wi-Fi manager to NetworkStateListener and stops
 * the service.
 */
package fr.pcsoft.wdjava.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

class NetworkStateReceiver extends BroadcastReceiver {
	
	private static final String[] STRINGS = new String[]{decode(toCharKey("")),decode(toCharKey(""))};
	final NetMonitorService owner;
	
	
	NetworkStateReceiver(NetMonitorService callback) {
		this.owner = callback;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (STRINGS[0].equals(intent.getAction())) {
			NetworkInfo netInfo = intent.getParcelableExtra(STRINGS[1]);
			NetworkInfo.DetailedState state = netInfo.getDetailedState();
			// The detailed state's ordinal indexes NetworkStateMap.detailedStates; mapped values
			// 1, 2 and 3 are ignored, and any other value ends the watch.
			switch(NetworkStateMap.detailedStates[state.ordinal()]) {
			case 2:
			case 1:
			case 3:
				break;
			default:
				// The owner's flag is set before any work, so later broadcasts skip both the
				// notification and stopSelf.
				if (!owner.stopping) {
					owner.stopping  = true;
					WifiManager wf = null;
					try {
						// A NetException leaves wf null, and notifyNetworkState is still called
						// with it.
						wf = NetworkStateListener.getWifiManager();
					} catch (NetException e) {
						// le gestionnaire wifi reste null
					}
					NetworkStateListener.notifyNetworkState(wf);
					owner.stopSelf();
				}
			}
		}
	}

	private static String decode(char[] chars) {
		int length = chars.length;

		for(int i = 0; i < length; i++) {
			char letter = chars[i];
			int mod = i % 5;
			if (mod == 0) {
				letter ^= 56;
			} else if (mod == 1) {
				letter ^= 71;
			} else if (mod == 2) {
				letter ^= 34;
			} else if (mod == 3) {
				letter ^= 48;
			} else {
				letter ^= 86;
			}
			chars[i] = letter;
		}

		String s = (new String(chars)).intern();
		return s;
	}
	
	
	private static char[] toCharKey(String key) {
		char[] chars = key.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char)(chars[0] ^ 86);
		}

		return chars;
	}
	
	
}
