/*
 * Lazily created singleton that hands callbacks to WDBackgroudTaskScheduler and always returns
 * null, so ProcExecutor registers and dispatches nothing itself.
 */
package fr.pcsoft.wdjava.core.application.executor;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.WDBackgroudTaskScheduler;

public class WDProcExecutorBackgroundTask extends ProcExecutor
{
	protected static WDProcExecutorBackgroundTask instance = null;

	public static final WDProcExecutorBackgroundTask getInstance()
	{
		if (instance == null)
			instance = new WDProcExecutorBackgroundTask();
		return instance;
	}

	private WDProcExecutorBackgroundTask()
	{
		super();
	}

	@Override
	protected ExecTask schedule(WDCallback callback, int iPeriodMSDefault, int iPeriodMS, int dispatchMode, WDObjet... params)
	{
		// Callbacks with parameters or a target are skipped. Otherwise the period is divided as
		// integers, so 600000 ms gives 10 minutes and anything below 60000 gives 0.
		if (callback.getParamCount() != 0 || callback.getTarget() != null)
			return null;
		// la periode est convertie en minutes
		WDBackgroudTaskScheduler.scheduleTask(callback, iPeriodMS / 60000, true);
		return null;
	}

}
