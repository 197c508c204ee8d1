/*
 * Broadcast receiver that, for either of two actions, asks BatteryInfo whether the device is
 * charging and passes STATE_CHARGING or STATE_NOT_CHARGING to BatteryInfo.onChargingStateChanged.
 */
package fr.pcsoft.wdjava.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * BroadcastReceiver transmettant l'etat de charge courant a BatteryInfo.
 */
final class VolumeReceiver extends BroadcastReceiver {
	
	
	private static final String[] ACTIONS = new String[]{decode(toCharKey("")),decode(toCharKey(""))};
	@Override
	public void onReceive(Context ctx, Intent intent) {

		String action = intent.getAction() ;
		// Les actions sont internees : la comparaison par reference suffit
		if (action == ACTIONS[1] || action == ACTIONS[0]) {
			int nFlux;
			// The state is read again through BatteryInfo rather than from the intent extras, so
			// both actions lead to the same check and the same notification.
			if (BatteryInfo.isCharging(ctx)) {
				nFlux = BatteryInfo.STATE_CHARGING;
			} else {
				nFlux = BatteryInfo.STATE_NOT_CHARGING;
			}
			BatteryInfo.onChargingStateChanged(nFlux);
		}
		
	}
	
	/**
	 * Same XOR scheme by index modulo 5 as the other classes here, with its own five keys;
	 * interning the result is what the reference comparison in onReceive depends on.
	 */
	private static String decode(char[] string) {
		for(int nCompte = string.length, i = 0; nCompte > i; ++i) {
			char nLetter = string[i];
			char key;
			switch(i % 5) {
			case 0:
				key = 121;
				break;
			case 1:
				key = 57;
				break;
			case 2:
				key = 43;
				break;
			case 3:
				key = 32;
				break;
			default:
				key = 51;
			}

			string[i] = (char)(nLetter ^ key);
		}
		return (new String(string)).intern();
	}
	
	private static char[] toCharKey(String key) {
		char[] chars = key.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 51;
		}

		return chars;
	}
	
}
