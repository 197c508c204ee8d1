/*
 * Turns each connectivity broadcast into one numeric connection type and passes it to the callback
 * given at construction. The broadcast's NetworkInfo tells whether a connection is up. If it is,
 * the Android network type is taken from that NetworkInfo or from an int extra, depending on the
 * SDK level. That type is then folded into 1 for Wi-Fi or WiMAX, 2 for mobile and 4 for Ethernet;
 * any other case gives 3.
 */
package fr.pcsoft.wdjava.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotation.AndroidVersion;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;

/**
 * Classe receptrice des informations sur les state d'une connexion reseau.
 */
final class ConnectivityReceiver extends BroadcastReceiver {
	
	private static final String[] STRINGS = new String[]{decode(toCharKey("")),decode(toCharKey("")),decode(toCharKey(""))};
	/**
	 * Run once per broadcast with a single WDEntier4 argument.
	 */
	final WDCallback callback;

	
	ConnectivityReceiver(WDCallback supercaller) {
		this.callback = supercaller;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		NetworkInfo netInfo = intent.getParcelableExtra(STRINGS[0]);
    	WDObjet[] args = new WDObjet[1];
    	// 3 : pas de connexion ou type de connexion inconnu
    	int type = 3;
    	int nAndroid = 0;
    	boolean bConnexionValide = netInfo.isConnected();
    	
    	if (bConnexionValide) {
    		// Up to JELLY_BEAN_MR1 the type comes from NetworkInfo.getType(); later levels read it
    		// from an int extra that defaults to 0 when absent.
    		if (DeviceUtils.getSdkInt() <= AndroidVersion.JELLY_BEAN_MR1.getNumero()) {
    			nAndroid = netInfo.getType();
    		} else {
    			nAndroid = intent.getIntExtra(STRINGS[1], 0);
    		}    		
    	}    	
    	
    	if (bConnexionValide) {
	    	switch(nAndroid) {
	    	case ConnectivityManager.TYPE_ETHERNET:
	    		type = 4;
	    		break;
	    	case ConnectivityManager.TYPE_MOBILE:
	    	case ConnectivityManager.TYPE_MOBILE_DUN:
	    	case ConnectivityManager.TYPE_MOBILE_HIPRI:
	    	case ConnectivityManager.TYPE_MOBILE_MMS: 
	    	case ConnectivityManager.TYPE_MOBILE_SUPL:
	    		type = 2;
	    		break;
	    	case ConnectivityManager.TYPE_WIFI:
	    	case ConnectivityManager.TYPE_WIMAX:
	    		type = 1;
	    		break;
	    	// An unlisted type raises a debug check and keeps type 3, the same value as no
	    	// connection.
	    	default:
				DebugChecks.fail(STRINGS[2]);					
	    	}
    	}
    	
    	args[0] = new WDEntier4(type);
    	
    	// The callback runs for every broadcast, disconnections included, which report 3.
    	callback.execute(args);
	}
	
	

	/**
	 * Decodes with this class's five XOR keys and interns the result.
	 */
	private static String decode(char[] string) {
		for(int nCompte = string.length, i = 0; nCompte > i; ++i) {
			char nLetter = string[i];
			char key;
			switch(i % 5) {
			case 0:
				key = 19;
				break;
			case 1:
				key = 109;
				break;
			case 2:
				key = 4;
				break;
			case 3:
				key = 98;
				break;
			default:
				key = 22;
			}

			string[i] = (char)(nLetter ^ key);
		}
		return (new String(string)).intern();
	}
	
	private static char[] toCharKey(String key) {
		char[] chars = key.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 22;
		}

		return chars;
	}
	
}
