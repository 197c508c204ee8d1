package fr.pcsoft.wdjava.geo;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import fr.pcsoft.wdjava.core.Callbackable;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.poo.WDErrorInstance;
import fr.pcsoft.wdjava.core.poo.WDInstance;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.thread.UiThread;

/**
 * The tracking of the device's position through Google's location service: each round a tracker asks for one position,
 * and the next round comes after the delay that the last round chose (the slower the device moves, the longer).
 * The procedure receives each position (a GeoPosition) with 0, or an error with 2, as for the current position.
 */
public final class WDGeoTracking implements TrackingOwner, Runnable
{
	private static final String TAG = "WDGeoTracking";
	private static WDGeoTracking current = null;
	private static float nextRoundMinutes = 0;

	private final Callbackable procedure;
	private GoogleLocationTracker tracker = null;

	private WDGeoTracking( Callbackable procedure )
	{
		this.procedure = procedure;
	}

	/**
	 * Starts the tracking, stopping the one before.
	 */
	public static synchronized void start( Callbackable procedure )
	{
		stop();
		current = new WDGeoTracking( procedure );
		current.run();
	}

	public static synchronized void stop()
	{
		if( current != null )
		{
			UiThread.getMainHandler().removeCallbacks( current );
			if( current.tracker != null )
				current.tracker.stopUpdates();
			current = null;
		}
	}

	/** A round: a tracker asks for a position. */
	@Override
	public void run()
	{
		tracker = new GoogleLocationTracker( this );
	}

	@Override
	public Context getContext()
	{
		return ApplicationManager.getInstance().getContext();
	}

	/** The round is over: the next one comes after the delay it chose. */
	@Override
	public void onStopped()
	{
		synchronized( WDGeoTracking.class )
		{
			if( current == this )
			{
				if( tracker != null )
					tracker.stopUpdates();
				UiThread.getMainHandler().postDelayed( this, (long)( nextRoundMinutes * 60000 ) );
			}
		}
	}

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
		if( !available )
			notifyProcedure( new WDErrorInstance( new WDGeoPosition(), new GeoException( error ) ), 2 );
		return current != null;
	}

	/**
	 * Chooses when the next round comes.
	 *
	 * @param minutes the delay in minutes
	 */
	static void reportAccuracy( float minutes )
	{
		nextRoundMinutes = minutes;
	}

	static void onLocationChanged( Location location )
	{
		notifyProcedure( new WDInstance( new WDGeoPosition( location ) ), 0 );
	}

	private static void notifyProcedure( WDObjet position, int code )
	{
		WDGeoTracking tracking = current;
		WDCallback callback = tracking != null ? WDCallback.getCallback( tracking.procedure, 2 ) : null;
		if( callback != null )
			callback.execute( new WDObjet[] { position, new WDEntier4( code ) } );
	}
}
