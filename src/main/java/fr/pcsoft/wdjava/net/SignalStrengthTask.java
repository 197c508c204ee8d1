package fr.pcsoft.wdjava.net;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import fr.pcsoft.wdjava.core.utils.Loader;

/**
 * Tache se chargeant de récuperer la force du signal reseau.
 */
final class SignalStrengthTask extends Loader {
	final TelephonyManager manager;
	
	SignalStrengthTask(TelephonyManager manager) {
		this.manager = manager;
	}
	
	
	@Override
	public void load() {
		final SignalStrengthListener callback = new SignalStrengthListener(this);
		manager.listen(callback, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
	}



	/**
	 * Recoit la force du signal, arrete l'ecoute et termine la tache avec elle.
	 */
	private static final class SignalStrengthListener extends PhoneStateListener {
		private final SignalStrengthTask task;

		SignalStrengthListener(SignalStrengthTask task) {
			this.task = task;
		}

		@Override
		public void onSignalStrengthsChanged(SignalStrength signalStrength) {
			task.manager.listen(this, PhoneStateListener.LISTEN_NONE);
			task.finishWith(signalStrength.getGsmSignalStrength());
		}
	}
}
