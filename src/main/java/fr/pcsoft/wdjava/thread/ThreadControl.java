package fr.pcsoft.wdjava.thread;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContextManager;

/**
 * Contract of a controllable thread.
 */
public interface ThreadControl {

	public static final int PRIORITY_HIGH = 1;

	public static final int PRIORITY_NORMAL = 0;

	public static final int PRIORITY_NONE = -1;

	/**
	 * Starts the task.
	 */
	public void startTask();

	/**
	 * Attaches an action to this thread.
	 * @param action the action to attach
	 */
	public void attachTask(TaskAction action);

	/**
	 * Acquires the given number of resources.
	 * @param nb number of resources
	 * @return true if the resources were acquired, false otherwise
	 */
	public boolean acquire(int nb);

	/**
	 * @return the handler of this thread
	 */
	public ThreadRegistry getHandler();

	/**
	 * @return the context attached to this thread
	 */
	public ContextManager getContext();

	/**
	 * Returns the result produced by the thread, if any.
	 */
	public WDObjet getResult();

	/**
	 * @return the parent control, if any
	 */
	public ThreadControl getParent();
}
