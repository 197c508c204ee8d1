/*
 * Launcher end-of-run callback that stops the task scheduler it was given at once, through
 * shutdownNow in onFinish.
 */
package fr.pcsoft.wdjava.task;

import fr.pcsoft.wdjava.core.application.LauncherCallbacks;

/**
 * Shutdown hook des threads parallèles
 * 
 */
class ExecutorShutdownHook extends LauncherCallbacks {

	final TaskScheduler scheduler;

	ExecutorShutdownHook(TaskScheduler taskscheduler) {
		super();
		scheduler = taskscheduler;
	}

	@Override
	public void onFinish() {
		scheduler.shutdownNow();
	}

}
