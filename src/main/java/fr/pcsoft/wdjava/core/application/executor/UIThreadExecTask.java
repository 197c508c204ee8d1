/*
 * Holds a callback and its arguments, and execute2 calls the callback with mode 2 and those
 * arguments. Non-null arguments are prepared once in the constructor through WDParametre.
 * clearRefs drops both, so a later execute2 does nothing.
 */
package fr.pcsoft.wdjava.core.application.executor;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDParametre;

final class UIThreadExecTask extends ExecTask
{
	final WDProcExecutorUIThread	uiExecutor;
	private WDCallback	callback	= null;
	private WDObjet[]	args		= null;

	UIThreadExecTask(WDProcExecutorUIThread executor, WDCallback callback, WDObjet[] params)
	{
		super(executor);
		uiExecutor = executor;
		this.callback = callback;
		this.args = params;
		if (this.args != null)
			WDParametre.traiterParametreTraitementNonBloquant(this.args);
	}

	@Override
	public void clearRefs()
	{
		callback = null;
		args = null;
	}

	@Override
	public void execute2()
	{
		if (callback != null)
			callback.execute(2, args);
	}

	@Override
	public WDCallback getCallback()
	{
		return callback;
	}

	@Override
	public void cancel()
	{

	}

}
