/*
 * Runs a wrapped callback as an action and checks the integer it returns. Accepted codes are
 * passed back unchanged. A rejected code, or no value at all, is reported through the error
 * manager and yields 0.
 */
package fr.pcsoft.wdjava.database.hyperfile;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDVoid;

final class CallbackAction extends HfAction {

	/**
	 * Message keys for the two error reports: index 1 heads both, 0 details a rejected code and 2
	 * a missing value, each with the callback's display name.
	 */
	private static final String[] messages = {
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
	};

	private WDCallback callback = null;
	
	@Override
	public void release() {
		super.release();
		// Clearing and dropping the callback makes any later execute return 0 without invoking it.
		if (callback != null) {
			callback.clear();
			callback = null;
		}
	}
	
	@Override
	public int execute() {
		int t_iExecution = 0;
		if (callback!=null) {
			WDObjet t_result = callback.execute();
			if ((t_result!=null)&&!(t_result instanceof WDVoid)) {
				t_iExecution = t_result.getInt();
				boolean lb_callbackResult = true;
				// Only Integer.MIN_VALUE, MIN_VALUE+1, MIN_VALUE+4 and 0 are accepted; a returned
				// 5, for example, falls to default, is reported and becomes 0.
				switch(t_iExecution) {
				case Integer.MIN_VALUE:
					lb_callbackResult = true;
					break;
				case -2147483647:
					lb_callbackResult = true;
					break;
				case -2147483644:
					lb_callbackResult = true;
					// This accepted code also calls onStop(false) before being returned.
					ApplicationManager.getInstance().onStop(false);
					break;
				case 0:
					lb_callbackResult = true;
					break;
				default:
					lb_callbackResult = false;
					break;
				}
				if (!lb_callbackResult) {
					WDErreurManager.signalerErreur(new String []{MessageFormatter.getMessage(messages[1],new String[0]),MessageFormatter.getMessage(messages[0],callback.getDisplayName())});
					t_iExecution = 0;
				}
			} else {
				// A null or WDVoid result is reported here, and t_iExecution stays 0.
				WDErreurManager.signalerErreur(new String []{MessageFormatter.getMessage(messages[1],new String[0]),MessageFormatter.getMessage(messages[2],callback.getDisplayName())});
			}
		}
		return t_iExecution;
	}
	
	public CallbackAction(int pi_code,String pi_label,WDCallback pi_callback) {
		super(pi_code,pi_label);
		callback = pi_callback;
	}

	private static String decode(final char[] pi_xored) {
		int lenxored = pi_xored.length;
		for(int i=0;lenxored>i;++i) {
			switch(i%5) {
			case 0:
				pi_xored[i]^=83;
				break;
			case 1:
				pi_xored[i]^=97;
				break;
			case 2:
				pi_xored[i]^=80;
				break;
			case 3:
				pi_xored[i]^=55;
				break;
			default:
				pi_xored[i]^=(char)42;
				break;
			}
		}
		return (new String(pi_xored)).intern();
	}
	
	private static  char[] toChars(String pi_str) {
		char[] pi_chars = pi_str.toCharArray();
		if (pi_chars.length == 1) {
			pi_chars[0]^=(char)42;
		}
		return pi_chars;
	}
}
