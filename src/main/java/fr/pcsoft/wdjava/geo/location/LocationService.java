package fr.pcsoft.wdjava.geo.location;

import android.location.Criteria;
import android.location.LocationListener;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.core.Callbackable;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.geo.GeoException;
import fr.pcsoft.wdjava.ui.champs.carte.ProviderLocationTracker;

/**
 * Service de géolocalisation de l'application : les demandes de position auprès du fournisseur du système, arrêtées
 * avec l'application.
 */
public final class LocationService
{
	static LocationService instance = null;

	/** Écouteurs des demandes en cours. */
	final List<LocationListener> listeners = new ArrayList<LocationListener>();
	private final LocationManager manager;

	public static synchronized LocationService getInstance() throws GeoException
	{
		if(instance == null)
		{
			LocationManager lm = (LocationManager)ApplicationManager.getInstance().getSystemService(ProviderLocationTracker.getProviderName(2));
			if(lm == null)
				throw new GeoException(ProviderLocationTracker.getProviderName(2));
			instance = new LocationService(lm);
			ApplicationManager.getInstance().ajouterListener(new GeoShutdownTask());
		}
		return instance;
	}

	private LocationService(LocationManager manager)
	{
		this.manager = manager;
	}

	/**
	 * Fournisseur de position : le meilleur actif, sinon le GPS.
	 */
	String getProvider()
	{
		String p = manager.getBestProvider(new Criteria(), true);
		return p != null ? p : ProviderLocationTracker.getProviderName(0);
	}

	/**
	 * Demande la position courante : la procédure reçoit la position (une GéoPosition) et un code (0 : position
	 * reçue, 2 : erreur, 3 : délai dépassé).
	 *
	 * @param delai délai maximal en millisecondes (0 : sans limite).
	 */
	public void getCurrentPosition(Callbackable procedure, long delai) throws GeoException
	{
		if(!manager.isProviderEnabled(getProvider()))
			throw new GeoException(getProvider());
		new LocationFetcher(this, manager).execute(WDCallback.getCallback(procedure, 2, true), delai);
	}

	/**
	 * Arrête les demandes en cours.
	 */
	void shutdown() throws GeoException
	{
		synchronized(listeners)
		{
			for(LocationListener l : new ArrayList<LocationListener>(listeners))
				manager.removeUpdates(l);
			listeners.clear();
		}
		instance = null;
	}
}
