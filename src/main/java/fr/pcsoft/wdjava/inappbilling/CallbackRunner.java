/*
 * Runs the callback once with the given parameters and then clears it; an exception from execute
 * skips the clear.
 */
package fr.pcsoft.wdjava.inappbilling;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;

final class CallbackRunner implements Runnable
{
	final WDCallback	callback;
	final WDObjet[]	callbackParams;

	CallbackRunner(WDCallback pCallBack,WDObjet[] pParams)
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
