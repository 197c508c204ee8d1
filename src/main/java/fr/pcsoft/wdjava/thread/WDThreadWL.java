/*
 * Runs a callback on its own thread repeatCount times, sleeping delayMillis between passes. The
 * thread can be suspended, resumed and stopped. attachService ties it to the local service;
 * runCleanup then stops that service when ThreadManager reports no running thread, and clears the
 * application error. requestStop sets the count to zero so the loop ends after the current pass,
 * then wakes, interrupts and joins the thread. The thread leaves ThreadManager's list when it
 * terminates or when acquire succeeds.
 */
package fr.pcsoft.wdjava.thread;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.exception.WDException2;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.service.ServiceLocal;
import fr.pcsoft.wdjava.notification.NotificationBuilderProvider;

/**
 * Moteur des threads ThreadExec - WDLIB IMPLEMENTATION
 */
public final class WDThreadWL extends BaseThread {
	private static final String[] strings;

	private WDObjet[]		params				= null;

	protected int			repeatCount			= 1;

	private long			delayMillis			= 0;

	private WDCallback	callback;

	private boolean		suspended			= false;

	private final Object	lock					= new Object();

	private boolean		serviceRegistered	= false;

	public final void attachService(NotificationBuilderProvider _notification) throws WDException2 {
		// The call is refused when the thread already has an owner, and also when no local service
		// exists.
		if (owner != null) {
			throw new WDException2(MessageFormatter.getMessage(strings[0], new String[0]),//
					MessageFormatter.getMessage(strings[2], new String[0]));
		}
		ServiceLocal service = ApplicationManager.getInstance().getServiceLocal(false);
		// Aucun service local disponible
		if (service == null) {
			throw new WDException2(MessageFormatter.getMessage(strings[0], new String[0]),//
					MessageFormatter.getMessage(strings[1], new String[0]));
		}
		// The flag is set before the service starts, so runCleanup later knows that this thread
		// must tear it down.
		serviceRegistered = true;
		service.start(_notification);
	}

	public WDCallback getCallback() {
		return callback;
	}

	public WDThreadWL(final String name, final WDCallback callback, final WDObjet[] params, final int repeatCount, final long delay) {
		super(name, null);
		this.callback = callback;
		this.params = params;
		// Negative values are made positive, so a repeatCount of -3 runs the callback three times.
		this.repeatCount = Math.abs(repeatCount);
		delayMillis = Math.abs(delay);
		WDParametre.traiterParametreTraitementNonBloquant(this.params);
	}

	public final Object getLock() {
		return lock;
	}

	/**
	 * Libération des ressources associées pour permettre une réinitialisation du thread
	 */
	@Override
	public synchronized void releaseResources() {
		super.releaseResources();
		if (callback != null)
			callback.clear();
		params = null;
	}

	public synchronized void resumeIfSuspended() {
		if (suspended) {
			suspended = false;
			resume();
		}
	}

	public synchronized int isSuspended() {
		return suspended ? 1 : 0;
	}

	/**
	 * Only a live thread that is not already suspended is suspended, and the flag pairs each
	 * suspend with exactly one resume in resumeIfSuspended.
	 */
	public synchronized void suspendIfAlive() {
		if (isAlive() && !suspended) {
			suspended = true;
			suspend();
		}
	}

	@Override
	protected void runTask() { // Exécution directe de la callback
		for (int iLoopCount = 1; iLoopCount <= repeatCount; iLoopCount++) {
			// There is no sleep before the first pass. With repeatCount 3 and delay 500, the
			// thread runs, waits 500 ms, runs, waits 500 ms and runs. An interrupt during the
			// sleep is swallowed, and the callback still runs for that pass.
			if (iLoopCount > 1 && delayMillis > 0) {
				try {
					Thread.sleep(delayMillis);
				}
				catch (InterruptedException e) {
				}
			}
			callback.execute(params);
			// With repeatCount at Integer.MAX_VALUE, resetting the counter at that value makes the
			// loop repeat without end and without the counter overflowing.
			if (iLoopCount == Integer.MAX_VALUE) {
				iLoopCount = 1;
			}
		}
	}

	@Override
	protected void runCleanup() {
		super.runCleanup();
		// Only a thread that attached the service tears it down. The flag is cleared first so the
		// teardown happens once.
		if (!serviceRegistered) {
			return;
		}

		serviceRegistered = false;
		// The service stays up while ThreadManager still reports a running thread.
		if (ThreadManager.hasRunningThread()) {
			return;
		}

		ApplicationManager appManager = ApplicationManager.getInstance();
		ServiceLocal service = appManager.getServiceLocal(false);
		if (service != null) {
			service.stop();
		}
		appManager.setError((WDException) null);
	}

	/**
	 * Demande l'arrêt du thread : plus de répétition, il est réveillé et interrompu,
	 * puis attendu au plus le délai donné (en millisecondes, négatif : sans limite).
	 */
	public void requestStop(int delai) {
		// The count is cleared first so that the loop ends after the pass in progress. Resuming is
		// required because a suspended thread would never reach the loop test.
		repeatCount = 0;
		resumeIfSuspended();
		interrupt();
		// A thread cannot join itself, so the wait is skipped when it stops itself. An interrupt
		// during the join is re-asserted on the caller.
		if (Thread.currentThread() != this) {
			try {
				ThreadManager.joinThread(this, delai);
			}
			catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	public final boolean isServiceRegistered() {
		return serviceRegistered;
	}

	@Override
	public boolean acquire(int nb) {
		// When the WDContexte grants the resources, this thread is removed from ThreadManager's
		// list.
		final WDContexte ctx = getContext().getContext(WDContexte.class);
		if (ctx.acquire(nb, this)) {
			ThreadManager.removeThread(this);
			return true;
		}
		return false;
	}

	@Override
	public synchronized void startTask() {
		start();
	}

	@Override
	protected void onTerminate() {
		// On supprime le thread de la liste centrale des threads:
		super.onTerminate();
		ThreadManager.removeThread(this);
	}

	public final void setRepeatCount(int nb) {
		repeatCount = nb;
	}

	/**
	 * Ce thread ne renvoie pas de valeur
	 * 
	 * @return null
	 */
	@Override
	public WDObjet getResult() {
		return null;
	}

	static {
		strings = (new String[] {
				decryptChars(toCharArray("")), // 0
				decryptChars(toCharArray("")), // 1
				decryptChars(toCharArray(""))//  2
		});
	}

	private static char[] toCharArray(String string) {
		char ac[] = string.toCharArray();
		if (ac.length == 1) {
			ac[0] ^= 0x76;
		}
		return ac;
	}

	/**
	 * Each character is XORed with one of five keys chosen by its index modulo 5, and the
	 * resulting string is interned.
	 */
	private static String decryptChars(char ac[]) {
		for (int i = 0; ac.length > i; i++) {
			char c = ac[i];
			switch (i % 5) {
			case 0:
				c = (char) (c ^ 0x1c);
				break;
			case 1:
				c = (char) (c ^ 0x21);
				break;
			case 2:
				c = (char) (c ^ 0x6c);
				break;
			case 3:
				c = (char) (c ^ 0x50);
				break;
			case 4:
				c = (char) (c ^ 0x76);
				break;
			default:
				c = (char) (c ^ 0x76);
				break;
			}
			ac[i] = c;
		}
		return (new String(ac)).intern();
	}
}
