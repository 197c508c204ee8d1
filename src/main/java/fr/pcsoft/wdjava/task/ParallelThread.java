package fr.pcsoft.wdjava.task;

import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.thread.BaseThread;
import fr.pcsoft.wdjava.thread.TaskAction;

import java.lang.reflect.InvocationTargetException;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread used by the parallel task scheduler to execute parallel tasks.
 * 
 */
public class ParallelThread extends BaseThread {
	private static final String[] encodedStrings;

	/** Current task being executed by this thread. */
	private WDTacheParallele currentTask = null;

	/** Thread name counter for generating unique names. */
	private static final AtomicInteger threadCounter;

	public final void setTask(WDTacheParallele wdtaskparallele) {
		currentTask = wdtaskparallele;
		context = null;
		holds = null;
		cleanups = null;
	}

	/**
	 * Exécute la tâche sur ce thread. Le contexte du thread est sauvegardé avant l'exécution puis restauré après,
	 * que la tâche ait levé une exception ou non.
	 * 
	 * @param task la tache
	 */
	public final void runTask(WDTacheParallele task) {
		final ContextManager ctxbackup = context;
		final WDTacheParallele prevTask = currentTask;
		final LinkedList linkedlist = holds;
		final List<TaskAction> linkedlist1 = cleanups;
		final TaskHolder finished = task.getTaskHolder();
		if (finished.future == null) {
			TaskScheduler.getInstance().newTaskFor(task);
		}
		try {
			TaskScheduler.getInstance().beforeExecute(this, finished.future);
			finished.future.run();
		}
		catch (Throwable throwable) {
			TaskScheduler.getInstance().afterExecute(finished.future, throwable);
			currentTask = prevTask;
			context = ctxbackup;
			holds = linkedlist;
			cleanups = linkedlist1;
			return;
		}
		TaskScheduler.getInstance().afterExecute(finished.future, null);
		currentTask = prevTask;
		context = ctxbackup;
		holds = linkedlist;
		cleanups = linkedlist1;
	}

	/**
	 * Libération du thread pour une exécution ultérieure.
	 * 
	 * @param task la tache libérée
	 */
	final void releaseTask(WDTacheParallele task) {
		DebugChecks.assertSame(currentTask, task, encodedStrings[0]);
		if (task == currentTask) {
			currentTask = null;
			runCleanup();
			if (context != null) {
				context.clear();
				context = null;
			}
			if (holds != null) {
				holds.clear();
				holds = null;
			}
			if (cleanups != null) {
				cleanups.clear();
				cleanups = null;
			}
		}
	}

	/**
	 * Libération des ressources associées pour permettre une réinitialisation du thread.
	 * 
	 * @see fr.pcsoft.wdjava.thread.BaseThread#releaseResources()
	 */
	@Override
	public synchronized void releaseResources() {
		super.releaseResources();
		currentTask = null;
	}

	/**
	 * Constructeur d'un thread utilisé pour l'exécution d'une tache
	 */
	public ParallelThread(Runnable runnable) {
		super((new StringBuilder()).
				append(encodedStrings[1]).
				append(DataConversions.padNumber(threadCounter.getAndIncrement(), 3)).toString(),
				runnable);
	}

	/**
	 * Récupération de la tâche en cours d'exécution sur ce thread
	 * 
	 * @return la tâche courante
	 */
	@Override
	public WDObjet getResult() {
		return currentTask;
	}

	/**
	 * Lance la tâche du thread
	 */
	@Override
	protected void runTask() throws InvocationTargetException {
		runBase();
	}

	/**
	 * Non supporté par ce thread.
	 * 
	 * @see fr.pcsoft.wdjava.thread.BaseThread#startTask()
	 */
	@Override
	public void startTask() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Demande de ressource à partir du thread : non supportée par ce thread.
	 * 
	 * @param nb le nombre de ressources requises
	 */
	@Override
	public boolean acquire(int nb) {
		throw new UnsupportedOperationException();
	}

	static {
		encodedStrings = (new String[] {
				decryptChars(toCharArray("")), //
				decryptChars(toCharArray("")) });
		threadCounter = new AtomicInteger(1);
	}

	private static char[] toCharArray(String string) {
		char ac[] = string.toCharArray();
		if (ac.length == 1) {
			ac[0] ^= 0x6a;
		}
		return ac;
	}

	private static String decryptChars(char ac[]) {
		for (int i = 0; ac.length > i; i++) {
			char c = ac[i];
			switch (i % 5) {
			case 0:
				c = (char) (c ^ 0x7d);
				break;

			case 1:
				c = (char) (c ^ 0x31);
				break;

			case 2:
				c = (char) (c ^ 0x1d);
				break;

			case 3:
				c = (char) (c ^ 0x2a);
				break;

			case 4:
				c = (char) (c ^ 0x6a);
				break;

			default:
				c = (char) (c ^ 0x6a);
				break;
			}
			ac[i] = c;
		}

		return (new String(ac)).intern();
	}
}
