/*
 * Forwards the result of a script run in an HTML field to a callback as a success flag plus a
 * string. Success means the field's jsError is empty; otherwise the error is reported first, then
 * the callback gets false and an empty string.
 */
package fr.pcsoft.wdjava.ui.champs.html;

import android.webkit.ValueCallback;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.StringUtils;

class JavascriptResultCallback implements ValueCallback<String> {

	final WDChampHTML champ;
	final WDCallback callback;

	JavascriptResultCallback(WDChampHTML html,WDCallback callback){
		champ=html;
		this.callback=callback;
	}

	@Override
	public void onReceiveValue(String value) {
		if (StringUtils.isEmpty(champ.jsError)) {
			// Notifie le callback du succès de l'execution
			if (!StringUtils.isEmpty(value) && value.startsWith("\"") && value.endsWith("\"") && value.length() >= 2) {
				// Strips one pair of surrounding quotes, so "\"abc\"" becomes "abc"; the length
				// check keeps a lone "\"" unchanged.
				value = value.substring(1, value.length() - 1);
			}
			// A null result reaches the callback as an empty string.
			callback.execute(new WDObjet[]{new WDBooleen(true), value != null ? new WDChaine(value) : new WDChaine("")});
		} else {
			// Notifie le callback de l'echec de l'execution
			WDErreurManager.reportError(WDAppelContexte.getContexte(), champ.jsError, 0);
			callback.execute(new WDObjet[]{new WDBooleen(false), new WDChaine("")});
		}
	}

}
