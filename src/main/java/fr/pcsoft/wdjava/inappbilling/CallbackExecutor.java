/*
 * Runnable that runs a callback with fixed parameters and then clears the callback; clear is
 * skipped if execute throws.
 */
package fr.pcsoft.wdjava.inappbilling;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;

final class CallbackExecutor implements Runnable
{
	final WDCallback	callback;
	final WDObjet[]		callbackParams;

	CallbackExecutor(WDCallback pCallBack,WDObjet[] pParams)
	{
		this.callback= pCallBack;
		this.callbackParams= pParams;
	}

	@Override
	public void run()
	{
		callback.execute(callbackParams);
		callback.clear();
	}
}
