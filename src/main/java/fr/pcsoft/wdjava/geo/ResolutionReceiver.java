package fr.pcsoft.wdjava.geo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ResolutionReceiver extends BroadcastReceiver
{
	final GoogleLocationTracker	tracker;
	final Activity				activity;
	final int					errorCode;
	private static final String	extraKey	= decrypt(toChars(""));

	@Override
	public void onReceive(final Context argContext, final Intent argIntent)
	{
		try
		{
			// Nous devons supprimer le flag de résolution car nous avons reçu la réponse. On
			// stoppe nôtres écoute.
			tracker.resolving= false;
			if (argIntent.getIntExtra(extraKey, 0)==Activity.RESULT_OK)
			{
				// On a pu résoudre l'erreur, si nous ne sommes pas déjà connecté ou en train de
				// nous reconnecter on relance la demande.
				if (!tracker.client.isConnecting() && !tracker.client.isConnected())
				{
					// Nous relancons la connection.
					tracker.client.connect();
				}
			} else
			{
				// Nous avons pas pu résoudre le conflit.
				tracker.onPlayServicesError(errorCode);
			}
		} finally
		{
			// On supprime de toute façon le recepteur qu'on a intialisé.
			activity.unregisterReceiver(this);
		}
	}

	ResolutionReceiver(GoogleLocationTracker tracker, int errorCode, Activity activity)
	{
		this.tracker=tracker;
		this.errorCode=errorCode;
		this.activity=activity;
	}
	
	/**
	 * Decrypt : méthode de décryptage des chaines de caractères contenues dans la classe.
	 */
	private static String decrypt(final char[] argData)
	{
		final int cle[]= { 87, 22, 120, 117, 73 };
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
		value[0]^= 73;
		return value;
	}
}
