/*
 * Error handler whose reaction to a non-fatal error is fixed at construction by the treatment
 * code. Depending on that code, onError rethrows the error, runs a named callback, shows a message
 * and stops the application, or shows a message and aborts. Two codes instead set a return value
 * on the error before rethrowing it. Any other treatment code leaves the error ignored.
 */
package fr.pcsoft.wdjava.core.context;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.erreur.ErrorHandler;
import fr.pcsoft.wdjava.core.erreur.WDErreurNonFatale;
import fr.pcsoft.wdjava.core.exception.AbortException;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.ui.dialogue.MsgBoxManager;

class ContexteErrorCallback implements ErrorHandler {
	
	final WDContexte contexte;
	
	final int treatment;
	
	/**
	 * Holds the callback name for treatment 1, or the return value for treatments 5 and 6.
	 */
	final Object param;
	
	/**
	 * Supplies the tag for the WDVoid return value when param is null.
	 */
	final BaseContext pcode;
	
	ContexteErrorCallback(WDContexte contexte, int treatment, Object param, BaseContext pcode) {
		this.contexte = contexte;
		this.treatment = treatment;
		this.param = param;
		this.pcode = pcode;
	}
	
	@Override
	public void onError(WDErreurNonFatale error) {
		WDCallback callback = null;
		WDObjet result = null;
		switch (treatment) {
		case 0:
			throw error;
		case 1:
			callback = WDCallback.find(param.toString(), 0);
			if (callback != null) {
				// Only two result codes act: one aborts through AbortException and the other stops
				// the application. Other values and void results return normally.
				result = callback.execute(1, new WDObjet[0]);
				if ((result != null) && !(result instanceof WDVoid)) {
					switch (result.getInt()) {
					case -2147483645:
						throw new AbortException(null);
					case -2147483644:
						ApplicationManager.getInstance().onStop(false);
						break;
					}
				}
			}
			return;
		case 2:
			// If the timed message fails, a plain message box shows the same text.
			try {
				MsgBoxManager.getInstance().showTimedMessage(error.getMessage(), 4);
			} catch (Exception ex) {
				MsgBoxManager.getInstance().showMessage(1, error.getMessage(), new String[0], 0);
			}
			ApplicationManager.getInstance().onStop(false);
			break;
		case 3:
		case 4:
			try {
				MsgBoxManager.getInstance().showTimedMessage(error.getMessage(), 2);
			} catch (Exception ex) {
				MsgBoxManager.getInstance().showMessage(1, error.getMessage(), new String[0], 0);
			}
			throw new AbortException(null);
		case 5:
		case 6:
			// Un paramètre non nul qui n'est pas un WDObjet : erreur ignorée
			if ((param != null) && !(param instanceof WDObjet)) {
				return;
			}
			if (param == null) {
				error.setReturnValue(new WDVoid(pcode.tag));
			} else
				error.setReturnValue((WDObjet) param);
			// Treatment 6 differs from 5 only by showing the message before the error is rethrown.
			if (treatment == 6) {
				try {
					MsgBoxManager.getInstance().showTimedMessage(error.getMessage(), 1);
				} catch (Exception ex) {
					MsgBoxManager.getInstance().showMessage(1, error.getMessage(), new String[0], 0);
				}
			}

			throw error;
		default:
			return;
		}
	}

	@Override
	public int getTreatment() {
		return treatment;
	}
}
