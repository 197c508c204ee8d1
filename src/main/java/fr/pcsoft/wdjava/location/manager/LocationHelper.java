/*
 * Reports whether location is turned on, through the system service that the application context
 * returns.
 */
package fr.pcsoft.wdjava.location.manager;

import android.location.LocationManager;

import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.ui.champs.carte.ProviderLocationTracker;

/**
 * La localisation de l'appareil : activée ou non par l'utilisateur.
 */
public final class LocationHelper
{
	private static final LocationHelper instance = new LocationHelper();

	public static LocationHelper getInstance()
	{
		return instance;
	}

	public boolean isLocationEnabled()
	{
		LocationManager manager = (LocationManager) ApplicationManager.getInstance().getContext().getSystemService(ProviderLocationTracker.getProviderName(2));
		// A null service counts as disabled instead of failing.
		return manager != null && manager.isLocationEnabled();
	}
}
