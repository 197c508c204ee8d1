/*
 * Runs a scheduled callback on a WDThreadWL: the constructor attaches the task to the thread,
 * execute2 starts it, and execute, the TaskAction hook, releases the task.
 */
package fr.pcsoft.wdjava.core.application.executor;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.thread.TaskAction;
import fr.pcsoft.wdjava.thread.WDThreadWL;

final class ThreadExecTask extends ExecTask implements TaskAction
{
	final WDProcExecutorThread	threadExecutor;
	private WDThreadWL	thread	= null;

	ThreadExecTask(WDProcExecutorThread executor, WDThreadWL thread)
	{
		super(executor);
		threadExecutor = executor;
		this.thread = thread;
		this.thread.attachTask(this);

	}

	@Override
	public WDCallback getCallback()
	{
		return thread.getCallback();
	}

	@Override
	public void cancel()
	{
		if (thread != null)
			thread.setRepeatCount(0);
	}

	@Override
	public void execute2()
	{
		// Only a thread that is not yet alive is started, so execute2 on a running thread is
		// ignored; after clearRefs nothing happens.
		if (thread != null && !thread.isAlive())
			thread.startTask();
	}

	@Override
	public void execute()
	{
		release();
	}

	@Override
	public void clearRefs()
	{
		thread = null;
	}

}
