package fr.pcsoft.wdjava.net;

import android.content.ContentResolver;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.Callbackable;

public class TelephonyInfo {
		
	static WDCallback callback = null;
	private static PhoneStateListener phoneStateListener = null;// Aucun valeur par defaut.


	private static final String[] STRINGS = new String[]{decode(toCharKey("")),decode(toCharKey("")),decode(toCharKey(""))};
	private static final int OPERATOR_FLAG = 0x1;
	private static final int NETWORK_TYPE_MOBILE_FLAG = OPERATOR_FLAG + 0x1;
	private static final int SIGNAL_FLAG = 0x4;
	private static final int ROAMING_FLAG = 0x8;
	private static final int DATA_ROAMING_FLAG =0x10;
	private static final int TYPE_WIFI = 1;
	private static final int TYPE_GPRS = 2;
	private static final int TYPE_OTHER = 3;
	private static final int TYPE_MAX = 3;
	private static final int TYPE_ETHERNET = 1;
	private static final int STATE_NONE = 0;
	private static final int STATE_CONNECTED = 2;
	private static final int STATE_DATA = 4;
	
	/**
	 * Recupere toutes les informations du telephone selon les flags passes en parametres.
	 * 
	 * @param infos Les flags des informations souhaitées.
	 * @return La chaine representant les informations separees par un separateur.
	 */
	public static String getPhoneInfo(int infos) {
		TelephonyManager tel = (TelephonyManager)ApplicationManager.getInstance().getSystemService(STRINGS[0]);
    	StringBuffer sb = new StringBuffer();
    	String sSep = STRINGS[2];
    	
    	if ((infos & OPERATOR_FLAG) == OPERATOR_FLAG) {    		
    		if (tel.getDataState() == TelephonyManager.DATA_DISCONNECTED) {
    			sb.append(0);
    		} else {
    			sb.append(getNetworkTypeCategory(tel));    			
    		}    		
    	}
    	
    	if ((infos & NETWORK_TYPE_MOBILE_FLAG) == NETWORK_TYPE_MOBILE_FLAG) {
    		if (sb.length() > 0) {
    			sb.append(sSep);
    		}
    		sb.append(tel.getNetworkOperatorName());
    	}
    	
    	if ((infos & SIGNAL_FLAG) == SIGNAL_FLAG) {
    		if (sb.length() > 0) {
    			sb.append(sSep);
    		}
    		sb.append(SignalLevel.getSignalPercent(tel));
    	}
    	
    	if ((infos & ROAMING_FLAG) == ROAMING_FLAG) {
    		if (sb.length() > 0) {
    			sb.append(sSep);
    		}
    		sb.append(tel.isNetworkRoaming() ? 1 : 0);
    	}
    	
    	if ((infos & DATA_ROAMING_FLAG) == DATA_ROAMING_FLAG) {
    		if (sb.length() > 0) {
    			sb.append(sSep);
    		}
    		sb.append(isDataRoaming() ? 1 : 0);
    	}
    	
		return sb.toString();
	}
	
	private static final boolean isDataRoaming() {
    	ContentResolver cr = ApplicationManager.getInstance().getContentResolver();
    	return Settings.System.getInt(cr,STRINGS[1], 0) != 0;
    }
	
    /**
     * Permet de s'enregistrer comme listener des changements de l'etat de la connexion de donnees.
     * Un callback vide arrete l'ecoute.
     * 
     * @param callback Le callback associe.
     */
	public static final void listenPhoneState(Callbackable callback) {
		if (callback.toString().equals("")) {
			stopListening();
		} else {
			TelephonyInfo.callback = WDCallback.getCallback(callback, -1, true);
	    	if (phoneStateListener == null) {
	    		phoneStateListener = new DataConnectionStateListener();
	    		TelephonyManager te = (TelephonyManager) ApplicationManager.getInstance().getSystemService(STRINGS[0]);
	    		te.listen(phoneStateListener, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
	    	}
    	}
	}
	/**
	 * Traduit un le type de reseau mobile en type de reseau WL.TypeReseau.
	 * Retourne la valeur de la clause default pour les reseaux non listes.
	 * 
	 * @param telephonyManager
	 * @return L'une des valeurs statiques de la classe.
	 */
	private static final int getNetworkTypeCategory(TelephonyManager telephonyManager) {
		switch(telephonyManager.getNetworkType()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_CDMA: 
		case TelephonyManager.NETWORK_TYPE_1xRTT: 
		case TelephonyManager.NETWORK_TYPE_IDEN: 
			return TYPE_WIFI;
		case TelephonyManager.NETWORK_TYPE_EDGE: 
			return TYPE_GPRS;
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_EVDO_0: 
		case TelephonyManager.NETWORK_TYPE_EVDO_A: 
			return TYPE_OTHER;
		case TelephonyManager.NETWORK_TYPE_HSPAP: 
			return TYPE_OTHER;
		case TelephonyManager.NETWORK_TYPE_HSDPA: 
		case TelephonyManager.NETWORK_TYPE_HSUPA: 
		case TelephonyManager.NETWORK_TYPE_HSPA: 
			return TYPE_OTHER;
		case TelephonyManager.NETWORK_TYPE_EVDO_B: 
			return TYPE_OTHER;
		case TelephonyManager.NETWORK_TYPE_LTE: 
			return STATE_DATA;
		case TelephonyManager.NETWORK_TYPE_EHRPD: 
			return TYPE_OTHER;		
		}
    return STATE_NONE;
	}
	
	/**
	 * Traduit l'etat de la connexion donne par la classe android.telephony.TelephonyManager 
	 * en etat de connexion compréhensible par un prog WL.
	 * 
	 * @return Le type de reseau.
	 */
	public static final int getDataState2() {		
		return mapDataState(((TelephonyManager) ApplicationManager.getInstance().getSystemService(STRINGS[0])).getDataState());
	}

	/**
	 * Traduit l'etat de la connexion donne par la classe android.telephony.TelephonyManager 
	 * en etat de connexion compréhensible par un prog WL.
	 * 
	 * @param nState Le type d'etat Android.
	 * @return Le type de reseau.
	 */
	private static int mapDataState(int nState) {
    	switch(nState) {
    	case TelephonyManager.DATA_CONNECTING:
    		return 2;
    	case TelephonyManager.DATA_CONNECTED:
    		return 1;
    	}	
    	return 3;
    }
	
	
	/**
	 * Permet d'arreter l'ecoute des evenements sur les changements d'etats du services telephoniques.
	 */
	private static final void stopListening() {	
		if (phoneStateListener != null) {
			TelephonyManager te = (TelephonyManager) ApplicationManager.getInstance().getSystemService(STRINGS[0]);
			te.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);	
			phoneStateListener = null;
    	}
		callback = null;
	}
	
	/**
	 * Transmet chaque changement d'etat de la connexion de donnees au callback enregistre.
	 */
	private static final class DataConnectionStateListener extends PhoneStateListener {
		@Override
		public void onDataConnectionStateChanged(int state) {
			WDCallback cb = TelephonyInfo.callback;
			if (cb != null) {
				cb.execute(WDCallback.fromInt(mapDataState(state)));
			}
		}
	}
	private static String decode(char[] string) {
		for(int nCompte = string.length, i = 0; nCompte > i; ++i) {
			char nLetter = string[i];
			char key;
			switch(i % 5) {
			case 0:
				key = 91;
				break;
			case 1:
				key = 111;
				break;
			case 2:
				key = 105;
				break;
			case 3:
				key = 20;
				break;
			default:
				key = 94;
			}

			string[i] = (char)(nLetter ^ key);
		}
		return (new String(string)).intern();
	}
	
	private static char[] toCharKey(String key) {
		char[] chars = key.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 94;
		}

		return chars;
	}
	
}
