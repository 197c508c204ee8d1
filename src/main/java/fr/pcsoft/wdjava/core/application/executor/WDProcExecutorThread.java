package fr.pcsoft.wdjava.core.application.executor;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.thread.WDThreadWL;

/**
 * Exécution d'une procédure dans un thread secondaire, répétée le nombre de fois demandé avec la période donnée entre deux appels.
 */
public class WDProcExecutorThread extends ProcExecutor
{
	protected static WDProcExecutorThread instance = null;

	public static WDProcExecutorThread getInstance()
	{
		if (instance == null)
			instance = new WDProcExecutorThread();
		return instance;
	}

	private WDProcExecutorThread()
	{
		super();
	}

	@Override
	protected ExecTask schedule(WDCallback callback, int iPeriodMSDefault, int iPeriodMS, int dispatchMode, WDObjet... params)
	{
		return new ThreadExecTask(this, new WDThreadWL(callback.getName(), callback, params, iPeriodMSDefault, iPeriodMS));
	}
}
