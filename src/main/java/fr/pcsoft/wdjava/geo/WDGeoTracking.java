package fr.pcsoft.wdjava.geo;

import android.location.Location;
import android.util.Log;

/**
 * What GoogleLocationTracker reports to: its trace, the state of Google's location service, the delay it chooses and
 * the positions it receives. Nothing in this project starts a tracking (the function that would is not part of it),
 * so no tracking is on and there is no procedure to hand positions to.
 */
public final class WDGeoTracking
{
	private static final String TAG = "WDGeoTracking";

	static void logTrace( String message, String... details )
	{
		Log.d( TAG, details.length > 0 ? message + " " + String.join( " ", details ) : message );
	}

	/**
	 * @param available whether Google's location service can be used
	 * @param error why it can't
	 * @return whether a tracking is on
	 */
	static boolean updateGeoStatus( boolean available, String error )
	{
		return false;
	}

	/**
	 * Chooses when the next round of a tracking comes.
	 *
	 * @param minutes the delay in minutes
	 */
	static void reportAccuracy( float minutes )
	{
	}

	static void onLocationChanged( Location location )
	{
	}
}
