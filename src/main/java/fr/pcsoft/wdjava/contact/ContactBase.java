package fr.pcsoft.wdjava.contact;

import android.content.Intent;
import android.net.Uri;

import fr.pcsoft.wdjava.ui.activite.ActiviteUtils;

/**
 * Base des gestionnaires du carnet d'adresses : l'affichage d'un contact par l'application des contacts.
 */
public abstract class ContactBase
{
	protected static void viewUri(Uri uri)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ActiviteUtils.getCurrentActivity().startActivity(intent);
	}
}
