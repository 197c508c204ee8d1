package fr.pcsoft.wdjava.contact;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import fr.pcsoft.wdjava.core.utils.IntentHelper;
import fr.pcsoft.wdjava.core.utils.Loader;
import fr.pcsoft.wdjava.database.utils.CursorUtils;
import fr.pcsoft.wdjava.ui.activite.ActiviteUtils;
import fr.pcsoft.wdjava.uri.UriPickTask;

/**
 * Base des gestionnaires du carnet d'adresses : l'affichage d'un contact par l'application des contacts.
 */
public abstract class ContactBase
{
	protected static void viewUri(Uri uri)
	{
		Intent intent = new Intent(IntentHelper.getName(6), uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ActiviteUtils.getCurrentActivity().startActivity(intent);
	}
	/**
	 * Fait choisir un contact à l'utilisateur dans l'application des contacts (dans la table donnée, des contacts par
	 * défaut, et du type MIME donné s'il y en a un).
	 *
	 * @return l'identifiant du contact choisi, -1 sans choix.
	 */
	protected static long pickContactId(Uri table, String type) throws ContactException
	{
		Intent intent = new Intent(Intent.ACTION_PICK, table != null ? table : ContactsContract.Contacts.CONTENT_URI);
		if(type != null)
			intent.setType(type);
		Loader<Uri> task = new UriPickTask(intent);
		try
		{
			task.execute();
			Uri uri = task.getResult();
			return uri != null ? ContentUris.parseId(uri) : -1L;
		}
		catch(Exception e)
		{
			throw new ContactException(e.getMessage());
		}
	}

	/**
	 * @return l'identifiant du contact donné, ou sans contact celui du contact du propriétaire de l'appareil (-1 s'il
	 *         n'y en a pas).
	 */
	protected static long getContactId(WDContact contact)
	{
		if(contact != null)
			return contact.getNativeId();
		Cursor c = null;
		try
		{
			c = WDContact.getResolver().query(ContactsContract.Profile.CONTENT_URI, new String[] { ContactManager.getColumnName(18) }, null, null, null);
			return c != null && c.moveToFirst() ? c.getLong(0) : -1L;
		}
		finally
		{
			CursorUtils.close(c);
		}
	}
}
