package fr.pcsoft.wdjava.thread;

import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

import java.lang.reflect.InvocationTargetException;
import java.util.LinkedList;
import java.util.List;

/**
 * ThreadBase pour construire un thread en contrôlant le démarrage et l'arręt d'un Thread.<br>
 *
 */
public abstract class BaseThread extends Thread implements ThreadControl {

	/**
	 * Attributs
	 */
	protected ContextManager context;
	protected ThreadRegistry owner = null;
	private BaseThread parentThread = null;
	protected LinkedList holds = null;
	protected List<TaskAction> cleanups = null;

	public synchronized void releaseResources() {
		this.owner = null;
		this.parentThread = null;
		if (this.context != null) {
			this.context.clear();
			this.context = null;
		}
		if (this.holds != null) {
			this.holds.clear();
			this.holds = null;
		}
		if (this.cleanups != null) {
			this.cleanups.clear();
			this.cleanups = null;
		}
	}

	@Override
	public void run() {
		try {
			runTask();
		}
		// Intercepte toutes les erreurs fatales pour eviter un arret contre
		// productif
		catch (Throwable e) {
			if (!(e instanceof ThreadDeath)) {
				WDErreurManager.handleError(e);
			}
		}
		finally {
			try {
				runCleanup();
			}
			finally {
				onTerminate();
				this.parentThread = null;
				releaseResources();
			}
		}
	}

	/**
	 * Nettoie les tâches en attentes sur le thread.<br>
	 */
	protected void runCleanup() {
		// Relâche tous les sémaphores qui auraient put encore ętre bloqués
		if (this.holds != null) {
			while (this.holds.size() > 0) {
				((CountingSemaphore) holds.removeLast()).release(1);
			}
		}
		// Exécute les instructions de nettoyage lors de l'abort du thread
		List<TaskAction> cleanups = this.cleanups;
		if (cleanups != null) {
			for (TaskAction a : cleanups) {
				a.execute();
			}
		}
	}

	/**
	 * Methode abstraite a implementer dans une classe concrete.
	 */
	protected abstract void runTask() throws InvocationTargetException;

	/**
	 * Fonction appelée ŕ la terminaison du thread<br>.
	 * <p>
	 */
	protected void onTerminate() {
	}

	/**
	 * Retourne le thread parent, ayant créé ce thread.
	 * <p>
	 *
	 * @return
	 */
	@Override
	public final ThreadControl getParent() {
		return parentThread;
	}

	/**
	 * Supprime le sémaphore passé en paramètre des sémaphores détenus par le thread.<br>
	 * <p>
	 *
	 * @param semaphore
	 */
	public void removeHold(final CountingSemaphore semaphore) {
		if (this.holds != null) {
			this.holds.remove(semaphore);
		}
	}

	/**
	 * Contructeur d'un thread en lui donnant son nom et le code ŕ exécuter.<br>
	 *
	 * @param name
	 * @param runable
	 */
	public BaseThread(final String name, Runnable runable) {
		super(runable);
		setName(name);
		final Thread t = Thread.currentThread();
		if (t instanceof BaseThread) {
			this.parentThread = (BaseThread) t;
		}
		setPriorityLevel(1);
		ApplicationManager.getInstance().onThreadCreated();
	}

	/**
	 * Définit le niveau de priorité du thread.
	 * <p>
	 *
	 * @param priority
	 */
	public void setPriorityLevel(final int priority) {
		int nativePriority = NORM_PRIORITY;
		switch (priority) {
			case 0:
				nativePriority = 1;
				break;
			case 1:
				nativePriority = NORM_PRIORITY;
				break;
			case 2:
				nativePriority = MAX_PRIORITY;
				break;
			default:
				nativePriority = Math.max(Math.min(MAX_PRIORITY, priority), 1);
				break;
		}
		setPriority(nativePriority);
	}

	public String getThreadName() {
		return getName();
	}

	/**
	 * Terminologie : un thread est identique ŕ un autre seulement si leurs noms sont identiques<br>
	 * <p>
	 *
	 * @param o
	 * @return
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof BaseThread) {
			return ((BaseThread) o).getName().equals(getName());
		}
		return false;
	}

	/**
	 * Ajoute une nouvelle tâche ŕ exécuter lors de la terminaison du thread.<br>
	 * <p>
	 *
	 * @param task
	 */
	@Override
	public final void attachTask(final TaskAction task) {
		if (this.cleanups == null) {
			this.cleanups = new LinkedList<>();
		}
		cleanups.add(task);
	}

	public void setOwner(final ThreadRegistry owner) {
		this.owner = owner;
	}

	/**
	 * Obtient le context dans lequel réside ce thread.<br>
	 * Si aucun context n'était deja existant, il sera crée
	 * <p>
	 *
	 * @return
	 */
	@Override
	public final ContextManager getContext() {
		if (this.context == null) {
			this.context = new ContextManager();
		}
		return this.context;
	}

	public int getPriorityLevel() {
		switch (getPriority()) {
			case 1:
				return 0;
			case NORM_PRIORITY:
				return 1;
			case MAX_PRIORITY:
				return 2;
			default:
				return getPriority();
		}
	}

	/**
	 * Attache un sémaphore ŕ possédé par le thread.<br>
	 * <p>
	 *
	 * @param sem
	 */
	public void addHold(final CountingSemaphore sem) {
		if (holds == null) {
			holds = new LinkedList<>();
		}
		holds.add(sem);
	}

	/**
	 * Retourne le handler de thread auquel appartient le thread.
	 * <p>
	 *
	 * @return
	 */
	@Override
	public final ThreadRegistry getHandler() {
		return this.owner;
	}

	/**
	 * Obtient le code du thread.
	 * <p>
	 *
	 * @return
	 */
	@Override
	public int hashCode() {
		return this.getName().hashCode();
	}

	/**
	 * Vérifie qu'un sémaphore donné est possédé par le thread.
	 * <p>
	 *
	 * @param sem
	 * @return
	 */
	public boolean holds(final CountingSemaphore sem) {
		return this.holds != null && this.holds.contains(sem);
	}

	protected final void runBase() {
		super.run();
	}
}
