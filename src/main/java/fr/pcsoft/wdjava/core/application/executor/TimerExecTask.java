/*
 * Drives a scheduled callback with a Timer: the constructor sets the timer's state to 0 and
 * registers the task as its listener, and execute2 starts the timer. onTimerEnd releases the task,
 * which unlists it and nulls the timer. cancel stops the timer through TimerUtils by its id.
 */
package fr.pcsoft.wdjava.core.application.executor;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.timer.Timer;
import fr.pcsoft.wdjava.timer.TimerListener;
import fr.pcsoft.wdjava.timer.TimerUtils;

final class TimerExecTask extends ExecTask implements TimerListener
{
	final WDProcExecutorTimer	timerExecutor;
	private Timer	timer	= null;

	@Override
	public WDCallback getCallback()
	{
		return timer.getCallback();
	}

	TimerExecTask(WDProcExecutorTimer executor, Timer timer)
	{
		super(executor);
		timerExecutor = executor;
		this.timer = timer;
		this.timer.setState(0);
		this.timer.setListener(this);
	}

	@Override
	public void onTimerEnd(int id)
	{
		release();
	}

	@Override
	public void execute2()
	{
		if (timer != null)
			timer.start();
	}

	@Override
	public void clearRefs()
	{
		timer = null;
	}

	@Override
	public void cancel()
	{
		TimerUtils.stopTimer(timer.getId());
	}

	@Override
	public void onTimerStart(int id)
	{

	}

	@Override
	public void onTimerTick(int id)
	{

	}

}
