/*
 * Android service that, while it lives, keeps a NetworkStateReceiver registered for one broadcast
 * action. The receiver reads and sets the stopping flag and stops the service on its first state
 * outside the ignored ones.
 */
package fr.pcsoft.wdjava.net;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

public class NetMonitorService extends Service {

	private final static String ACTION_FILTER = decode(toCharKey(""));

    /**
     * Set by NetworkStateReceiver so that notification and stopSelf happen once, even if more
     * broadcasts arrive before the service is destroyed.
     */
    boolean stopping = false;

	private final BroadcastReceiver networkReceiver = new NetworkStateReceiver(this);
	
	@Override
	public void onDestroy() {
		super.onDestroy();

		// Pairs with the registration in onCreate; the receiver field is final, so the same
		// instance is removed.
		unregisterReceiver(networkReceiver);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		final IntentFilter filter = new IntentFilter(ACTION_FILTER);
		registerReceiver(networkReceiver, filter);		
	}
	
	/**
	 * Returning null refuses binding, so the service can only be started.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	private static String decode(char[] chars) {
		int length = chars.length;

		for(int i = 0; i < length; i++) {
			char letter = chars[i];
			int mod = i % 5;
			if (mod == 0) {
				letter ^= 47;
			} else if (mod == 1) {
				letter ^= 97;
			} else if (mod == 2) {
				letter ^= 87;
			} else if (mod == 3) {
				letter ^= 63;
			} else {
				letter ^= 117;
			}
			chars[i] = letter;
		}

		String s = (new String(chars)).intern();
		return s;
	}
	
	private static char[] toCharKey(String key) {
		char[] chars = key.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char)(chars[0] ^ 117);
		}

		return chars;
	}

}
