/*
 * Feeds device location updates from the Android LocationManager both to a map field and to Google
 * Maps, because this object is the manager's listener and also the map's LocationSource.
 * initialize runs from the base constructor, fetches the manager, and registers this object as the
 * map's source when the map exists. startUpdates turns on the my-location layer and asks the first
 * available of two providers for updates. Each update goes first to the listener that Google Maps
 * handed over through activate, then to the base class, which runs the callback and moves the map.
 * stopUpdates and release undo these steps, and the updating flag stops start and stop from
 * running twice.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.android.gms.maps.LocationSource;

import fr.pcsoft.wdjava.core.application.ApplicationManager;

import java.util.List;

public class ProviderLocationTracker extends LocationTracker 
	implements LocationListener,LocationSource
{			
   private static final String[] providerNames={
   	   decode(prepare("")), //$NON-NLS-1$
   	   decode(prepare("")), //$NON-NLS-1$
   	   decode(prepare("")), //$NON-NLS-1$
   };
	
	/**
	 * Minimum time between two updates, in milliseconds, passed to requestLocationUpdates.
	 */
	private static final int updateIntervalMs=10000;
	/**
	 * Minimum distance moved, in meters, before a new update is delivered.
	 */
	private static final int minDistanceMeters=10;

	/**
	 * Listener handed over by Google Maps through activate; it is null until activation and again
	 * after deactivate or release.
	 */
	private LocationSource.OnLocationChangedListener locationListener;
	/**
	 * Set in initialize, which runs inside the base constructor. The value survives only because
	 * this field has no initializer, since an initializer would run afterwards and reset it to
	 * null.
	 */
	private LocationManager locationManager;
	/**
	 * True from a successful request until stopUpdates runs; it makes startUpdates return early
	 * and makes stopUpdates do nothing once stopped.
	 */
	private boolean updating=false;
	final WDChampCarteV2 champ;

	@Override
	public void release()
	{
	   // The base release calls stopUpdates, which still needs locationManager, so it must run
	   // before the manager is cleared.
	   super.release();
      
	   locationManager = null;
		locationListener = null;
		
		// Detaches this source so the map stops calling it, and hides the compass.
		if (champ.googleMap!=null) {
			champ.googleMap.setLocationSource(null);
			champ.googleMap.getUiSettings().setMyLocationButtonEnabled(true);
			champ.googleMap.getUiSettings().setCompassEnabled(false);
		}
	}
	
	
	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.ui.champs.carte.LocationTracker#onLocationChanged(android.location.Location)
	 */
	@Override
	public void onLocationChanged(Location location)
	{
		// The Google Maps listener is fed first, so the map's own location display updates even
		// when the callback then blocks the repositioning.
		if (locationListener != null) {
			locationListener.onLocationChanged(location);
		}
		// Le super appelle mapField.positionnerCarte après la phase de callback
		super.onLocationChanged(location);
	}

   /**
    * Provider state changes are ignored, because the provider is chosen only when updates start.
    */
   @Override
	public void onProviderDisabled(String arg0) {
	}

	@Override
	public void onProviderEnabled(String arg0) {
	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
	}

	@Override
	protected void initialize() {
		// Appelée par le constructeur de la classe de base, avant l'affectation de champ
		final WDChampCarteV2 champ=(WDChampCarteV2)mapField;
		// The service name comes from providerNames[2], and the cast expects the returned service
		// to be a LocationManager.
		locationManager=(LocationManager)ApplicationManager.getInstance().getSystemService(providerNames[2]);
		// If the map is not created yet, the source is not registered here; release and
		// setCompassEnabled2 also check for a null map.
		if (champ.googleMap != null) {
			champ.googleMap.setLocationSource(this);
			champ.googleMap.getUiSettings().setMyLocationButtonEnabled(true);
		}
	}
	
	/**
	 * Constructeur de {@link ProviderLocationTracker}
	 * @param champNative
	 */
	ProviderLocationTracker(WDChampCarteV2 champNative) {
		super(champNative);
		champ=champNative;
		
	}	


	@Override
	public void deactivate() {
		// Google Maps calls this when the my-location layer stops using the source; later updates
		// then reach only the base class.
		locationListener = null;
		
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		// Google Maps calls this when its my-location layer is enabled with this object as source,
		// and hands over the listener that draws the position.
		locationListener = listener;
		
	}
	
	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.ui.champs.carte.LocationTracker#startUpdates()
	 */
	@Override
	boolean startUpdates() {
		
		// When already tracking, this returns true without asking the manager again, so repeated
		// calls do not register twice.
		if (updating) {
			return true;
		}
		// When the map is not ready, the method returns the flag, which is false here, without
		// touching the manager.
		if (champ.ensureMapReady()) {
			champ.googleMap.setMyLocationEnabled(true);
			// Providers are tried in order: index 0 first, then index 1 only if index 0 is absent.
			// If neither exists, the flag stays false and false is returned.
			List<String> li=locationManager.getAllProviders();
			if (li.contains(providerNames[0])) {
				updating = true;
				locationManager.requestLocationUpdates(providerNames[0], 
						updateIntervalMs, minDistanceMeters, 
						this);
			} else {
				if (li.contains(providerNames[1])) {
					updating = true;
					locationManager.requestLocationUpdates(providerNames[1], 
							updateIntervalMs, minDistanceMeters, 
							this);
				} else {
					updating = false;
				}
			}
			
		}
		return updating;
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.ui.champs.carte.LocationTracker#stopUpdates()
	 */
	@Override
	void stopUpdates() {
		// Acts only if updates were requested, so calling it twice or before startUpdates does
		// nothing.
		if (updating) {
			locationManager.removeUpdates(this);
			updating = false;
			// The map may no longer exist, so the layer is turned off only when it is still there.
			if (champ.googleMap!=null) {
				champ.googleMap.setMyLocationEnabled(false);
			}
		}		
	}
	
	@Override
	void setCompassEnabled2(boolean b) {
		// Does nothing while the map is not created, and the setting is not kept for later.
		if (champ.googleMap!=null) {
			champ.googleMap.getUiSettings().setCompassEnabled(b);
		}
	}

	/**
	 * Déchiffre une chaîne préparée par {@link #prepare(String)}.
	 */
	private static String decode(char[] chars)
	{
		// Each character is XORed with a key chosen by its index modulo 5: indexes 0 and 5 use 29,
		// and index 6 uses 85.
		for (int i=0; i<chars.length; i++)
		{
			int key;
			switch (i%5)
			{
				case 0 :	key=29;
							break;
				case 1 :	key=85;
							break;
				case 2 :	key=27;
							break;
				case 3 :	key=59;
							break;
				default :	key=122;
							break;
			}
			chars[i]=(char)(chars[i]^key);
		}
		return new String(chars).intern();
	}

	/**
	 * Prépare une chaîne chiffrée pour {@link #decode(char[])}.
	 */
	private static char[] prepare(String s)
	{
		char[] chars=s.toCharArray();
		// Only a one-character input gets an extra XOR with 122 before decode runs.
		if (chars.length == 1)
			chars[0]^=122;
		return chars;
	}

	/**
	 * @return the name that this class gives at the index: 0 and 1 the location providers it asks in turn, 2 the
	 *         location service
	 */
	public static String getProviderName(int index)
	{
		// The index must be 0, 1 or 2; any other value throws ArrayIndexOutOfBoundsException.
		return providerNames[index];
	}
}
