/*
 * Holds one address-book contact as a variable: either an aggregate contact, or a raw contact that
 * belongs to an account, together with its display name. The static factories fill it from one
 * cursor row, and the stored ids then drive deletion and sync requests through the application's
 * content resolver. An id of -1 means the id was not read. A raw id of 0 or more switches
 * getContactId and delete to the raw contact. Assignment copies all five fields, and razVariable
 * returns them to the empty state.
 */
package fr.pcsoft.wdjava.contact;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.poo.VariableBase;
import fr.pcsoft.wdjava.database.utils.CursorUtils;

/**
 * Contact du carnet d'adresses : le contact (ou le contact brut d'un compte) d'où il est lu, son nom et son compte.
 */
public class WDContact extends VariableBase
{
	String name = "";
	/**
	 * This stays -1 until a contact is read, and getNativeId returns it even for a raw contact.
	 */
	private long contactId = -1L;
	/**
	 * It is 0 or more only for a contact read from a raw-contact row, and isRawContact relies on
	 * that.
	 */
	private long rawContactId = -1L;
	private String accountType = null;
	private String accountName = null;

	static ContentResolver getResolver()
	{
		return ApplicationManager.getInstance().getContext().getContentResolver();
	}

	/**
	 * Only the id and name columns are read, so the result is never raw and has no account.
	 */
	static WDContact fromContactCursor(Cursor c)
	{
		WDContact contact = new WDContact();
		contact.contactId = CursorUtils.getLong(c, ContactManager.getColumnName(18));
		contact.setName(CursorUtils.getString(c, ContactManager.getColumnName(17)));
		return contact;
	}

	/**
	 * The raw id is read from the same column that fromContactCursor reads for the contact id, and
	 * the parent contact id and account come from other columns.
	 */
	static WDContact fromRawContactCursor(Cursor c)
	{
		WDContact contact = new WDContact();
		contact.rawContactId = CursorUtils.getLong(c, ContactManager.getColumnName(18));
		contact.contactId = CursorUtils.getLong(c, ContactManager.getColumnName(12));
		contact.setName(CursorUtils.getString(c, ContactManager.getColumnName(17)));
		contact.accountType = CursorUtils.getString(c, ContactManager.getColumnName(0));
		contact.accountName = CursorUtils.getString(c, ContactManager.getColumnName(16));
		return contact;
	}

	private void setName(String s)
	{
		// A null column becomes an empty name.
		name = s != null ? s : "";
	}

	final boolean isRawContact()
	{
		return rawContactId >= 0;
	}

	final long getContactId()
	{
		return isRawContact() ? rawContactId : contactId;
	}

	final long getNativeId()
	{
		return contactId;
	}

	final void setAccount(String type, String accountName)
	{
		this.accountType = type;
		this.accountName = accountName;
	}

	final void requestSync()
	{
		// A sync is requested only when both account fields are set, and fromContactCursor leaves
		// them null until setAccount is called.
		if(accountType != null && accountName != null)
			ContentResolver.requestSync(new Account(accountName, accountType), ContactsContract.AUTHORITY, new Bundle());
	}

	final void delete()
	{
		if(isRawContact())
			getResolver().delete(ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawContactId), null, null);
		else if(contactId >= 0)
			getResolver().delete(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId), null, null);
		// The fields are cleared even when no id was set and nothing was deleted.
		razVariable();
	}

	@Override
	public void razVariable()
	{
		name = "";
		contactId = -1L;
		rawContactId = -1L;
		accountType = null;
		accountName = null;
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		// Another contact is copied field by field, and any other value goes to the base
		// assignment.
		WDContact contact = valeur.checkType(WDContact.class);
		if(contact != null)
		{
			name = contact.name;
			contactId = contact.contactId;
			rawContactId = contact.rawContactId;
			accountType = contact.accountType;
			accountName = contact.accountName;
		}
		else
		{
			super.setValeur(valeur);
		}
	}
}
