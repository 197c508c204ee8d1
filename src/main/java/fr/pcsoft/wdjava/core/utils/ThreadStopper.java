package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.thread.ThreadControl;
import fr.pcsoft.wdjava.thread.UiThread;

/**
 * Classe utilitaire permettant l'arrêt d'un Thread.
 */
public class ThreadStopper {
	/**
	 * Stoppe le thread
	 * @param pThread thread à stopper
	 */
	public static final void stopThread(Thread pThread) {
		if (!(pThread instanceof ThreadControl) && (UiThread.getTaskManager() == null)) {
			// Arrêt de l'application
			ApplicationManager.getInstance().terminate(false);
		}
		else {
			if (Thread.currentThread()==pThread){
				// Si c'est l'éxécution courante alors on simule l'arrêt via une ThreadDeath
				throw new ThreadDeath();
			}
			if(DeviceUtils.getPlatform()!=Platform.ANDROID){
				pThread.stop();
			}
		}

	}
	/**
	 * Permet de stopper le thread courant.<br>
	 */
	public static final void stopCurrentThread() {
		stopThread(Thread.currentThread());
	}
}
