/*
 * Base for one scheduled job: subclasses supply the callback, start, cancel and reference
 * clearing, while release unregisters the task from ProcExecutor's active list.
 */
package fr.pcsoft.wdjava.core.application.executor;

import fr.pcsoft.wdjava.core.WDCallback;

public abstract class ExecTask
{
	final ProcExecutor	executor;

	public void release()
	{
		ProcExecutor.removeTask(this);
	}

	protected ExecTask(ProcExecutor executor)
	{
		this.executor = executor;
	}

	public abstract WDCallback getCallback();

	public abstract void cancel();

	public abstract void clearRefs();

	// demarrage de la tache
	public abstract void execute2();

}
