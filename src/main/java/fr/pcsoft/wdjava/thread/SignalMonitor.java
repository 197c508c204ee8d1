package fr.pcsoft.wdjava.thread;

/**
 * Moniteur de signalisation WinDev - WDLIB IMPLEMENTATION
 */
public class SignalMonitor {

	/**
	 * Etat du signal
	 */
	private boolean			state		= false;

	/**
	 * Mode de signalisation
	 */
	private boolean			mode		= true;

	/**
	 * Compte des threads en attente du signal
	 */
	private int					signalCount	= 0;

	public SignalMonitor(final boolean volatile_, final boolean initialSignal) {
		this.state = initialSignal;
		this.mode = volatile_;
	}

	/**
	 * Envoi d'un signal
	 * 
	 * @param signal le type de signal à envoyer
	 */
	public synchronized void signal(int signal) {
		switch (signal) {
			case 1: // Annulation du signal ----------------------------------------------------------------------------------------------------------
				state = false;
				break;
			case 2: // Réveil des threads en attente sans mémoriser le signal -----------------------------------------------------------------------
				if (mode) {
					if (signalCount > 0) {
						notify();
						signalCount--;
					}
				}
				else {
					notifyAll();
					this.signalCount = 0;
				}
				this.state = false;
				break;
			default: // Envoi d'un signal ------------------------------------------------------------------------------------------------------------
				if (mode) {
					if (signalCount > 0) {
						notify();
						signalCount--;
						this.state = false;
					}
					else {
						this.state = true;
					}
				}
				else {
					this.state = true;
					notifyAll();
					signalCount = 0;
				}
		}
	}

	/**
	 * Attente d'un signal
	 * 
	 * @param timeout le délai d'attente
	 * @return true si le moniteur a reçu le signal, false sinon
	 */
	public synchronized boolean waitFor(int timeout) throws InterruptedException {
		// Le signal a déjà été envoyé
		if (state) {
			if (mode) {
				state = false;
			}
			return true;
		}

		switch (timeout) {
			case 0: // -------------------------------------------------------------------------------------------------------------------------------
				return false;
			default: // ------------------------------------------------------------------------------------------------------------------------------
				signalCount++;
				// Attente du signal
				return ThreadManager.waitOn(this, timeout);
		}
	}

	public synchronized void releaseAll() {
		notifyAll();
		signalCount = 0;
	}
}
