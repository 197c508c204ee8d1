/*
 * Lazily created singleton executor that wraps callbacks in timer-driven tasks.
 */
package fr.pcsoft.wdjava.core.application.executor;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.timer.TimerUtils;

public class WDProcExecutorTimer extends ProcExecutor
{
	private static final int MODE_SINGLE = 1;
	protected static WDProcExecutorTimer instance = null;

	public static final WDProcExecutorTimer getInstance()
	{
		if (instance == null)
			instance = new WDProcExecutorTimer();
		return instance;
	}

	private WDProcExecutorTimer()
	{
		super();
	}

	@Override
	protected ExecTask schedule(WDCallback callback, int iPeriodMSDefault, int iPeriodMS, int dispatchMode, WDObjet... params)
	{
		// In single mode (dispatchMode 1) each call creates a new timer. Otherwise a timer is made
		// only when no active task holds this callback, and a repeat call runs the callback at
		// once in the calling thread and returns null, so no new task is registered.
		boolean bSingle = dispatchMode == MODE_SINGLE;
		if (bSingle || findTask(callback) == null)
		{
			return new TimerExecTask(this, TimerUtils.createTimer(callback, iPeriodMS, TimerUtils.getDefault(), false, iPeriodMSDefault, params));
		}
		// une tache existe deja pour ce callback : execution directe dans le thread courant
		callback.execute(params);
		return null;
	}

}
