package fr.pcsoft.wdjava.geo.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Écoute du fournisseur de position pour une demande de position : la première position reçue la termine, la
 * désactivation du fournisseur la fait échouer.
 */
final class LocationUpdateListener implements LocationListener
{
	final LocationFetcher fetcher;

	LocationUpdateListener(LocationFetcher fetcher)
	{
		this.fetcher = fetcher;
	}

	@Override
	public void onLocationChanged(Location location)
	{
		fetcher.finishWith(location);
	}

	@Override
	public void onProviderDisabled(String provider)
	{
		fetcher.fail(new IllegalStateException(provider));
	}

	@Override
	public void onProviderEnabled(String provider)
	{
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras)
	{
	}
}
