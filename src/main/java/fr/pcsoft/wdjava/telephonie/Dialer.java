package fr.pcsoft.wdjava.telephonie;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.application.NamedException;
import fr.pcsoft.wdjava.core.utils.IntentHelper;

/**
 * Numérotation par l'application de téléphone de l'appareil.
 */
public final class Dialer
{
	private Dialer()
	{
	}

	/**
	 * Affiche le numéro dans l'application de téléphone, ou l'appelle directement.
	 *
	 * @param appeler vrai : le numéro est appelé (permission CALL_PHONE nécessaire) ; faux : il est seulement affiché
	 */
	public static void dial(String numero, boolean appeler) throws DialerException
	{
		ApplicationManager app = ApplicationManager.getInstance();
		if(appeler)
		{
			try
			{
				app.checkPermission(Manifest.permission.CALL_PHONE);
			}
			catch(NamedException e)
			{
				throw new DialerException(e.getMessage(), 0);
			}
		}
		Intent intent = new Intent(appeler ? Intent.ACTION_CALL : IntentHelper.getName(2), Uri.fromParts("tel", numero == null ? "" : numero, null));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Context context = app.getContext();
		try
		{
			context.startActivity(intent);
		}
		catch(ActivityNotFoundException | SecurityException e)
		{
			throw new DialerException(e.getMessage(), 0);
		}
	}
}
