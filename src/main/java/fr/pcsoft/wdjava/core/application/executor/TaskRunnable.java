/*
 * Runnable wrapper that calls an ExecTask's execute2 once it is posted to the call context or the
 * UI thread.
 */
package fr.pcsoft.wdjava.core.application.executor;

class TaskRunnable implements Runnable
{
	final ProcExecutor executor;
	final ExecTask task;

	TaskRunnable(ProcExecutor executor, ExecTask task)
	{
		this.executor = executor;
		this.task = task;
	}

	@Override
	public void run()
	{
		task.execute2();
	}
}
