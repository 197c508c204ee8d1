package fr.pcsoft.wdjava.task;

import java.util.concurrent.ThreadFactory;

/**
 * Thread factory which creates the ParallelThread instances used by the TaskScheduler executor.
 */
final class TaskThreadFactory implements ThreadFactory {

	@Override
	public Thread newThread(Runnable r) {
		return new ParallelThread(r);
	}

}
