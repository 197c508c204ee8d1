package fr.pcsoft.wdjava.task;

import java.util.concurrent.CountDownLatch;

/**
 * Listener bridging a CountDownLatch to task completion.
 */
class LatchListener implements TaskListener {

	/** Owning scheduler. */
	final TaskScheduler scheduler;

	/** Latch counted down when the associated task completes. */
	final CountDownLatch latch;

	/**
	 * Called when a tracked task terminates.
	 */
	@Override
	public void onTaskComplete(WDTacheParallele wdtaskparallele) {
		latch.countDown();
	}

	/**
	 * @param taskscheduler the owning scheduler
	 * @param countdownlatch the latch to release on task completion
	 */
	LatchListener(TaskScheduler taskscheduler, CountDownLatch countdownlatch) {
		scheduler = taskscheduler;
		latch = countdownlatch;
	}
}
