package fr.pcsoft.wdjava.contact;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Lance l'application des contacts sur un contact : l'utilisateur la quitte pour revenir à l'application.
 */
final class ContactIntentLauncher
{
	private final Activity activity;
	private final ContactAction action;
	private final Uri uri;

	ContactIntentLauncher(Activity activity, ContactAction action, Uri uri)
	{
		this.activity = activity;
		this.action = action;
		this.uri = uri;
	}

	void launch() throws Exception
	{
		activity.startActivity(new Intent(action.intentAction, uri));
	}
}
