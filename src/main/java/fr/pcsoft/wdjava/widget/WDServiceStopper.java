/*
 * Stops a widget service once the application reports it has finished; the service registers this
 * listener when built and removes it when destroyed.
 */
package fr.pcsoft.wdjava.widget;

import fr.pcsoft.wdjava.core.application.LauncherCallbacks;

class WDServiceStopper extends LauncherCallbacks {
	
	private final WDServiceWidget service;
	
	WDServiceStopper(WDServiceWidget service) {
		super();
		this.service = service;
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.application.LauncherCallbacks#onFinish()
	 */
	@Override
	public void onFinish() {
		// Lets Android destroy the service itself when the application stops.
		service.stopSelf();
	}

}
