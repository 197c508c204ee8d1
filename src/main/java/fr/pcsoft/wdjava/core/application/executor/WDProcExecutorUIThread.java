/*
 * Lazily created singleton whose synchronized schedule always returns a new UIThreadExecTask; when
 * and where it runs is decided by ProcExecutor's eventDispatchMode handling.
 */
package fr.pcsoft.wdjava.core.application.executor;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;

public class WDProcExecutorUIThread extends ProcExecutor
{
	protected static WDProcExecutorUIThread instance = null;

	@Override
	protected synchronized ExecTask schedule(WDCallback callback, int iPeriodMSDefault, int iPeriodMS, int dispatchMode, WDObjet... params)
	{
		return new UIThreadExecTask(this, callback, params);
	}

	private WDProcExecutorUIThread()
	{
		super();
	}

	public static WDProcExecutorUIThread getInstance()
	{
		if (instance == null)
			instance = new WDProcExecutorUIThread();
		return instance;
	}

}
