package fr.pcsoft.wdjava.geo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.thread.UiThread;
import fr.pcsoft.wdjava.ui.activite.ActiviteUtils;

final class GoogleLocationTracker implements LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
	private static final String[] strings= {
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars(""))};
	boolean						resolving	= false;
	GoogleApiClient				client		= null;
	private TrackingOwner		owner		= null;
	private Runnable			timeoutTask	= new LocationTimeoutTask(this);
	
	@Override
	public void onConnectionFailed(final ConnectionResult argConnectionResult)
	{
		WDGeoTracking.logTrace(strings[21]);
		if (!resolving)
		{
			resolving= true;
			final int err= argConnectionResult.getErrorCode();
			final Activity activity= ActiviteUtils.getActivity(true);
			if( argConnectionResult.hasResolution() && activity!=null)
			{
				final ResolutionReceiver receiver= new ResolutionReceiver(this,err,activity);
				activity.registerReceiver(receiver, new IntentFilter(strings[20]));
				try
				{
					// Nous demandons la résolution du conflit à l'activité courante.
					argConnectionResult.startResolutionForResult(activity, 4108);
				} catch (final IntentSender.SendIntentException ex)
				{
					// Échec du lancement de la résolution : on tente une reconnection
					// sans être " réveillé ".
					activity.unregisterReceiver(receiver);
					client.connect();
				}
			} else
			{
				onPlayServicesError(err);
			}
		}
	}
	
	@Override
	public void onConnectionSuspended(final int argInt)
	{
	}
	
	@Override
	public void onConnected(final Bundle argBundle)
	{
		WDGeoTracking.logTrace(strings[17]);
		resolving= false;
		// On repositionne notre indicateur de demande de résolution.
		final SharedPreferences prefs= ApplicationManager.getInstance().getPreferences();
		final SharedPreferences.Editor editor= prefs.edit();
		editor.remove(strings[0]);
		// Puis on conserve le premier timestamp de notre demande si besoin.
		final long l= prefs.getLong(strings[16], 0);
		if (l == 0)
		{
			editor.putLong(strings[16], System.currentTimeMillis());
		}
		editor.commit();
		if (WDGeoTracking.updateGeoStatus(true, ""))
		{
			// Commençons par demander la dernière position demandée en mémoire.
			final Location loc= LocationServices.FusedLocationApi.getLastLocation(client);
			if (loc != null)
			{
				onLocationChanged(loc);
			}
		}
		// On déclenche un timeout qui sera annulé dès la première mise à jour.
		UiThread.getMainHandler().postDelayed(timeoutTask, 120000);
		// On commence ensuite par demander une mise à jour.
		final LocationRequest locationRequest= new LocationRequest();
		locationRequest.setInterval(1000);
		locationRequest.setFastestInterval(1000);
		locationRequest.setNumUpdates(1);
		locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
		WDGeoTracking.logTrace(strings[18]);
		LocationServices.FusedLocationApi.requestLocationUpdates(client, locationRequest, this);
	}
	
	GoogleLocationTracker(final TrackingOwner argTrackingOwner)
	{
		WDGeoTracking.logTrace(strings[13]);
		owner= argTrackingOwner;
		final GoogleApiAvailability gaa= GoogleApiAvailability.getInstance();
		final int result= gaa.isGooglePlayServicesAvailable(owner.getContext());
		if (result == ConnectionResult.SUCCESS)
		{
			WDGeoTracking.logTrace(strings[12]);
			client= new GoogleApiClient.Builder(owner.getContext()).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
			if (!client.isConnected() || !client.isConnecting())
			{
				// Nous demandons une demande de connection si nous sommes pas déjà connecté.
				WDGeoTracking.logTrace(strings[14]);
				client.connect();
			}
		} else
		{
			// Nous avons un pb dans le client, google play semble non à jour ou manquant.
			onPlayServicesError(result);
		}
	}
	
	void onPlayServicesError(final int argError)
	{
		WDGeoTracking.logTrace(strings[15], String.valueOf(argError));
		resolving= false;
		final String s= GoogleApiAvailability.getInstance().getErrorString(argError);
		// On trace dans les préférence en mémoire l'erreur trouvée par le système.
		final SharedPreferences prefs= ApplicationManager.getInstance().getPreferences();
		final SharedPreferences.Editor editor= prefs.edit();
		editor.putString(strings[0], s);
		editor.commit();
		try
		{
			WDGeoTracking.updateGeoStatus(false, s);
		} finally
		{
			// Pas de géolocalisation dans le cas d'un pb avec les services google.
			WDGeoTracking.reportAccuracy(15);
			notifyOwner();
		}
	}
	
	@Override
	public void onLocationChanged(final Location argLocation)
	{
		if (argLocation != null)
		{
			WDGeoTracking.logTrace(strings[2]);
			final ApplicationManager appManager= ApplicationManager.getInstance();
			UiThread.getMainHandler().removeCallbacks(timeoutTask);
			// Une première localisation est enfin arrivée avant la fin de notre timeout !!
			// Nous traitons un nouveau tracking il nous faut une imprécision dynamique.
			float imprecision= 0.5f;
			// On commence par regarder les infos de notre dernière demande de géolocalisation.
			final SharedPreferences prefs= appManager.getPreferences();
			if (prefs.getBoolean(strings[10], false))
			{
				final float lat= prefs.getFloat(strings[6], Float.MIN_VALUE);
				final float lng= prefs.getFloat(strings[5], Float.MIN_VALUE);
				final long l= prefs.getLong(strings[8], 0);
				final long now= System.currentTimeMillis();
				// On traite la mise à jour de la localisation avec toutes les informations en cours.
				final SharedPreferences.Editor editor= prefs.edit();
				editor.remove(strings[0]);
				editor.putFloat(strings[6], (float) argLocation.getLatitude());
				editor.putFloat(strings[5], (float) argLocation.getLongitude());
				editor.putLong(strings[8], now);
				editor.commit();
				try
				{
					// Si nous sommes au premier plan.
					if (appManager.isForeground())
					{
						// Pas besoin de relancer le tracking en resynchro immédiate.
						WDGeoTracking.onLocationChanged(argLocation);
					}
					// Nous ne devrions pas faire notre demande de localisation si nous
					// sommes en tache de fond.
					else if (!appManager.isBackground())
					{
						WDGeoTracking.logTrace(strings[4]);
						final Context context= appManager.getContext();
						final BackgroundLocationReceiver receiver= new BackgroundLocationReceiver(this,argLocation);
						// Autorisons le passage en tache de fond ... si ce n'est pas déjà
						// activé.
						final boolean needReboot= appManager.needsRestart();
						appManager.markBackground();
						context.registerReceiver(receiver, new IntentFilter(strings[1]));
						if (!needReboot)
						{
							// C'est le premier passage en tache de fond et l'application n'est pas
							// restartée.
							// Il nous faut relancer le processus avec l'activité courante.
							WDGeoTracking.logTrace(strings[9]);
							final PackageManager pm= appManager.getPackageManager();
							final Intent intent= pm.getLaunchIntentForPackage(context.getPackageName());
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							context.startActivity(intent);
						}
					}
				} catch (Throwable t)
				{
					// Nous traitons un tracking en fonction des déplacements.
					if (lat != Float.MIN_VALUE && lng != Float.MIN_VALUE && l > 0)
					{
						final float[] dist= new float[1];
						Location.distanceBetween(lat, lng, argLocation.getLatitude(), argLocation.getLongitude(), dist);
						// Vitesse en m/s.
						final float dd= dist[0] / ((now - l) / 1000f);
						// Conversion en km/h.
						final float k= dd * 3.6f;
						// Nous ajustons l'imprécision en fonction de la vitesse constatée.
						imprecision= (k <= 1 ? 10 : (k <= 5 ? 5 : (k <= 20 ? 1 : 0.5f)));
					}
					// On force la programmation du prochain réveil en fonction des cas observés.
					WDGeoTracking.logTrace(strings[7], String.valueOf(imprecision));
					WDGeoTracking.reportAccuracy(imprecision);
					throw t;
				}
				// Nous traitons un tracking en fonction des déplacements.
				if (lat != Float.MIN_VALUE && lng != Float.MIN_VALUE && l > 0)
				{
					final float[] dist= new float[1];
					Location.distanceBetween(lat, lng, argLocation.getLatitude(), argLocation.getLongitude(), dist);
					// Vitesse en m/s.
					final float dd= dist[0] / ((now - l) / 1000f);
					// Conversion en km/h.
					final float k= dd * 3.6f;
					// Nous ajustons l'imprécision en fonction de la vitesse constatée.
					imprecision= (k <= 1 ? 10 : (k <= 5 ? 5 : (k <= 20 ? 1 : 0.5f)));
				}
				// On force la programmation du prochain réveil en fonction des cas observés.
				WDGeoTracking.logTrace(strings[7], String.valueOf(imprecision));
				WDGeoTracking.reportAccuracy(imprecision);
			}
			// On prévient
			notifyOwner();
		} else
		{
			WDGeoTracking.logTrace(strings[3]);
		}
	}
	
	void notifyOwner()
	{
		WDGeoTracking.logTrace(strings[19]);
		if (owner != null)
		{
			owner.onStopped();
		}
	}
	
	void stopUpdates()
	{
		WDGeoTracking.logTrace(strings[11]);
		if (client != null && client.isConnected())
		{
			LocationServices.FusedLocationApi.removeLocationUpdates(client, this);
			client.disconnect();
		}
	}
	
	/** Decrypt : méthode de décryptage des chaines de caractères contenues dans la classe. */
	private static String decrypt(final char[] argData)
	{
		final int cle[]= { 60, 60, 114, 95, 50 };
		for (int i= 0, len= argData.length; len > i; i++)
		{
			argData[i]^= cle[i % cle.length];
		}
		return new String(argData).intern();
	};
	
	private static char[] toChars(final String argValue)
	{
		final char[] value= argValue.toCharArray();
		if (value.length == 1)
			value[0]^= 50;
		return value;
	}
}
