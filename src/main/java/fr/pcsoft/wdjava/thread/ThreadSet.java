package fr.pcsoft.wdjava.thread;

import java.util.HashSet;

/**
 * Ensemble synchronisé de threads.
 * <p>
 */
public class ThreadSet extends HashSet<ThreadControl> {

	/**
	 * Ajoute un thread appartenant ŕ ce collectif.
	 * <p>
	 *
	 * @param thread
	 */
	public synchronized void addThread(final ThreadControl thread) {
		add(thread);
	}

	/**
	 * Vide le collectif.
	 */
	public synchronized void startTask() {
		clear();
	}

	/**
	 * Appelle acquire(count) sur chaque thread du collectif, hors verrou.
	 * <p>
	 *
	 * @param count
	 */
	public void acquire(final int count) {
		ThreadControl[] tableau = null;
		synchronized (this) {
			tableau = new ThreadControl[size()];
			this.toArray(tableau);
		}
		for (final ThreadControl thread : tableau) {
			if (thread != null) {
				thread.acquire(count);
			}
		}
	}

	/**
	 * Supprime un thread du collectif
	 * <p>
	 *
	 * @param thread
	 */
	public synchronized void removeThread(final ThreadControl thread) {
		remove(thread);
	}
}
