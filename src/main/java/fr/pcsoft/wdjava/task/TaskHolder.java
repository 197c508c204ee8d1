package fr.pcsoft.wdjava.task;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.database.hyperfile.HFContext;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Holds the state of a single task's execution: a database context, the execution thread, the result, and the
 * flags given at creation. Resources are freed by {@link #release()}.
 */
final class TaskHolder {
	boolean finished = false;

	/** Unique task identifier. */
	int taskId = 0;

	/** Initialization flags (context mode). */
	int flags = 0;

	/** Execution thread, or null. */
	Thread thread = null;

	/** The WDCallback to execute. */
	WDCallback callback = null;

	/** Parameters passed to the callback. */
	WDObjet[] params = null;

	/** Monotonic task identifier counter. */
	private final static AtomicInteger idCounter = new AtomicInteger(0);

	/** HFContext acquired and held for this task's lifetime. */
	HFContext context;

	/** The result of the task. */
	WDObjet result = null;

	boolean cancelled = false;

	/** Java Future handle associated with this task (set externally). */
	ParallelTaskFuture future = null;

	// -------------------------------------------------------------------

	TaskHolder(WDCallback wdcallback, int flag, WDObjet[] params) {
		flags = 0;
		callback = null;
		future = null;
		taskId = 0;
		finished = false;
		thread = null;
		result = null;
		cancelled = false;

		callback = wdcallback;
		flags = flag;
		this.params = params;

		taskId = idCounter.incrementAndGet();

		if ((flags & 4) > 0 || (flags & 2) > 0) {
			context = ContextManager.getContextOf(HFContext.class, (flags & 2) > 0);
		}
	}

	/**
	 * Release all resources held by this task.
	 */
	void release() {
		callback = null;
		params = null;
		future = null;
		if (context != null) {
			context.release();
			context = null;
		}
		thread = null;
		result = null;

	}

	WDCallback getCallback() {
		return callback;
	}

	WDObjet[] getParams() {
		return params;
	}

	int getFlags() {
		return flags;
	}

	int getTaskId() {
		return taskId;
	}

	HFContext getContext() {
		return context;
	}

	void setContext(HFContext context) {
		this.context = context;
	}

	/** Tâche(s) précédente(s) d'une tâche de continuation. */
	WDObjet getResult() {
		return result;
	}

	void setResult(WDObjet result) {
		this.result = result;
	}

	Thread getThread() {
		return thread;
	}

	void setThread(Thread thread) {
		this.thread = thread;
	}

	boolean isFinished() {
		return finished;
	}

	void setFinished(boolean finished) {
		this.finished = finished;
	}

	boolean isCancelled() {
		return cancelled;
	}

	void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
