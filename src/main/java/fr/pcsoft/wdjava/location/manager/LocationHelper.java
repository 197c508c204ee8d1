package fr.pcsoft.wdjava.location.manager;

import android.content.Context;
import android.location.LocationManager;

import fr.pcsoft.wdjava.core.application.ApplicationManager;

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
		LocationManager manager = (LocationManager) ApplicationManager.getInstance().getContext().getSystemService(Context.LOCATION_SERVICE);
		return manager != null && manager.isLocationEnabled();
	}
}
