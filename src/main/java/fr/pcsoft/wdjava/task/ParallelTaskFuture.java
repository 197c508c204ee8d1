/*
 * Wraps a parallel task in a FutureTask. When run is called on the main UI thread, it brackets the
 * task with the scheduler's beforeExecute and afterExecute hooks and installs the task as
 * UiThread's task manager until the task ends. On any other thread it only runs the task.
 */
package fr.pcsoft.wdjava.task;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.thread.UiThread;

import java.util.concurrent.FutureTask;

/**
 * Future décrivant une tâche parallèle WinDev
 * 
 */
public final class ParallelTaskFuture extends FutureTask<WDObjet> {

	final WDTacheParallele task;

	public ParallelTaskFuture(WDTacheParallele wdtaskparallele) {
		super(wdtaskparallele);
		task = wdtaskparallele;
		// The future is published on the task's shared context under that context's monitor, so
		// other threads that lock it see this future.
		synchronized (task.context) {
			task.context.future = this;
		}
	}

	/**
	 * Lancement (et exécution) de la tâche.
	 */
	@Override
	public void run() {
		boolean isLaunchFromUI = UiThread.isMainThread();
		if (isLaunchFromUI) {
			TaskScheduler.getInstance().beforeExecute(Thread.currentThread(), this);
			UiThread.setTaskManager(task);
		}

		try {
			super.run();
			if (isLaunchFromUI) {
				TaskScheduler.getInstance().afterExecute(this, null);
			}
		}
		catch (Throwable error) {
			if (isLaunchFromUI) {
				TaskScheduler.getInstance().afterExecute(this, error);
			}
		}
		finally {
			if (isLaunchFromUI) {
				UiThread.setTaskManager((TaskContextProvider) null);
			}
		}
	}

	public final WDTacheParallele getTache() {
		return task;
	}
}
