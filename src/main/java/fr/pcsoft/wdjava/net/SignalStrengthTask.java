package fr.pcsoft.wdjava.net;

import android.telephony.PhoneStateListener;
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
	public void doLoad() {
		final SignalStrengthListener callback = new SignalStrengthListener(this);
		manager.listen(callback, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
	}


}
