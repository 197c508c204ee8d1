/*
 * At application finish, releases network listening through NetworkStateListener.cleanup.
 */
package fr.pcsoft.wdjava.net;

import fr.pcsoft.wdjava.core.application.LauncherCallbacks;

final class NetInitializer extends LauncherCallbacks {

	@Override
	public void onFinish() {
		NetworkStateListener.cleanup();
	}

}
