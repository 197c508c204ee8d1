/*
 * Converts the GSM signal strength obtained by a SignalStrengthTask into a percentage.
 */
package fr.pcsoft.wdjava.net;

import android.telephony.TelephonyManager;

import fr.pcsoft.wdjava.core.debug.DebugChecks;

public class SignalLevel extends TelephonyInfo {
	private static final String ERROR_MESSAGE = decode(toCharKey(""));
	
	/**
	 * Any exception from the task, including a null result failing the Integer unboxing, is logged
	 * and gives 0.
	 */
	protected static final int getSignalPercent(TelephonyManager tel) {
		final SignalStrengthTask signal = new SignalStrengthTask(tel);
		int result;
		try {
			signal.execute();
			result = (Integer) signal.getResult();
		} catch(Exception e) {
			DebugChecks.logError(ERROR_MESSAGE, e);
			return 0;
		}
		// 99 : force du signal inconnue
		if (result == 99) {
			result = 0;
		}
		// Scales the 0 to 31 range to percent: 15 gives round(48.39) = 48 and 31 gives 100; the
		// unknown value 99 was set to 0 above.
		return (int)Math.round(((double)result / (double)31) * (double)100);
	}

	private static String decode(char[] string) {
		for(int nCompte = string.length, i = 0; nCompte > i; ++i) {
			char nLetter = string[i];
			char key;
			switch(i % 5) {
			case 0:
				key = 84;
				break;
			case 1:
				key = 11;
				break;
			case 2:
				key = 115;
				break;
			case 3:
				key = 122;
				break;
			default:
				key = 72;
			}

			string[i] = (char)(nLetter ^ key);
		}
		return (new String(string)).intern();
	}
	
	private static char[] toCharKey(String key) {
		char[] chars = key.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 72;
		}

		return chars;
	}
}
