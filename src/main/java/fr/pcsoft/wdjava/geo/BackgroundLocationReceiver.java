package fr.pcsoft.wdjava.geo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

/**
 * Hands a position that came while the application was in the background to the tracking once the application is
 * started again.
 */
final class BackgroundLocationReceiver extends BroadcastReceiver
{
	private final Location location;

	BackgroundLocationReceiver( GoogleLocationTracker tracker, Location location )
	{
		this.location = location;
	}

	@Override
	public void onReceive( Context context, Intent intent )
	{
		context.unregisterReceiver( this );
		WDGeoTracking.onLocationChanged( location );
	}
}
