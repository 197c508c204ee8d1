/*
 * Deferred UI update. It calls the control's updateUI_WL with the stored parameters unless the
 * control has been released. In every case it then removes itself from UiThread.pendingUpdates and
 * drops its references.
 */
package fr.pcsoft.wdjava.thread;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.ui.champs.WDChamp;

/**
 * Tâche pour la mise à jour de l'IHM en différé
 */
final class UpdateUiRunnable implements Runnable {

	WDChamp							target	= null;

	WDObjet[]						params		= null;

	/**
	 * @see Runnable#run()
	 */
	@Override
	public void run() {
		try {
			if (target.isReleased()) {
				return;
			}
			target.updateUI_WL(params);
		}
		finally {
			synchronized (UiThread.class) {
				UiThread.pendingUpdates.remove(this);
			}
			clearReferences();
		}
	}

	UpdateUiRunnable(WDChamp wdchamp, WDObjet... wdobjeta) {
		target = wdchamp;
		// The parameters are prepared for non-blocking processing before they are stored.
		WDParametre.traiterParametreTraitementNonBloquant(wdobjeta);
		params = wdobjeta;
	}

	public void clearReferences() {
		target = null;
		params = null;
	}

}
