/*
 * Reads the accounts of the raw contacts tied to a given contact from the Android contacts
 * provider, once at construction, and exposes them as a read-only indexed collection of
 * WDContactSource elements. The constructor fills a private list of Account objects. getElementAt,
 * getElementByName and the iterator made by createParcours read that list by index, wrapping each
 * Account in a new WDContactSource. Mutating operations raise an error naming the type instead of
 * changing the list, and release empties and drops the list, after which size2 reports 0.
 */
package fr.pcsoft.wdjava.contact;

import android.accounts.Account;
import android.database.Cursor;
import android.provider.ContactsContract;

import fr.pcsoft.wdjava.core.Callbackable;
import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.collection.AbstractWDCollection;
import fr.pcsoft.wdjava.database.utils.CursorUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * <p>
 * Cette classe fournit une implémentation en lecture seule d'une collection de WDContactSource.
 * </p>
 * 
 * @see WDContactSource
 */
public class ContactSourceCollection extends AbstractWDCollection
{
  /**
   * Built once at class load: indices 1 and 3 serve as the projected columns and per-row keys, 0
   * or 2 as the selection, and 4 as the error message template.
   */
  private static final String[] strings = new String[] { decryptString(toKeyChars("")),
      decryptString(toKeyChars("")), decryptString(toKeyChars("")), decryptString(toKeyChars("")),
      decryptString(toKeyChars("")) };

	/**
	 * Constructeur de la liste des sources (comptes) des contacts bruts du contact donné en
	 * paramètre.
	 */
	protected ContactSourceCollection(WDContact wdcontact)
	{
    accounts = null;
    Cursor cursor = null;
		try
		{
      // The selection is chosen by whether the contact is itself a raw contact, and the contact id
      // is its single argument.
      cursor = WDContact.getResolver().query(ContactsContract.RawContacts.CONTENT_URI, new String[] {strings[1],strings[3]}, wdcontact.isRawContact() ? strings[0] : strings[2], new String[] {String.valueOf(wdcontact.getContactId())}, null);
      // Capacity is preset to the row count; an empty result leaves an empty list, not null.
      accounts = new ArrayList<Account>(cursor.getCount());
      // With no rows, moveToFirst fails and isAfterLast is already true, so the loop body never
      // runs.
      for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
        accounts.add(new Account(CursorUtils.getString(cursor, strings[1]), CursorUtils.getString(cursor, strings[3])));
		}
		finally
		{
      // Runs even if the query or a read throws, so the cursor is closed on every path.
      CursorUtils.close(cursor);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int addElements(int i, WDObjet[] wdobjets)
	{
    // Each mutator reports the error with the type name from getNomType and leaves the list
    // unchanged; the 0 returned is not an element count.
    WDErreurManager.raiseError(MessageFormatter.format(strings[4],getNomType()));
		return 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int addFromParcours(Callbackable callbackable, int i, int j, WDObjet[] wdobjets)
	{
    WDErreurManager.raiseError(MessageFormatter.format(strings[4],getNomType()));
		return 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void assignFrom(int i, Callbackable callbackable)
	{
    WDErreurManager.raiseError(MessageFormatter.format(strings[4],getNomType()));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void clear()
	{
    WDErreurManager.raiseError(MessageFormatter.format(strings[4],getNomType()));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public WDObjet createElement()
	{
		return new WDContactSource();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IWDParcours createParcours(WDObjet wdobjet, WDObjet wdobjet1, WDObjet wdobjet2, WDObjet wdobjet3, boolean flag, boolean flag1)
	{
		// The collection is passed both as owner and as source, and the two flags are forwarded
		// unchanged.
		return new ContactSourceIterator(this,this,wdobjet,wdobjet1,wdobjet2,flag,flag1);
	}

	/**
	 * {@inheritDoc}
	 */
  @Override
	public Class getElementClass()
	{
		return WDContactSource.class;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public WDObjet getElementByName(String s, boolean flag)
	{
		// The name is read as a numeric index, so "1" returns the second account.
		return getElementAt(DataConversions.parseLong(s));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public WDObjet getElementAt(long l)
	{
    // Out-of-range indices return null; with 2 accounts, index 2 or -1 yields null. Each hit
    // builds a fresh wrapper, so callers never share one element.
    if(l>=0 && l<size2())
      return new WDContactSource(accounts.get((int)l));
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getTypeCode()
	{
		return 111;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int insertElement(WDObjet wdobjet, int i)
	{
    WDErreurManager.raiseError(MessageFormatter.format(strings[4],getNomType()));
		return 0;
	}

	/**
	 * {@inheritDoc}
	 * <p>ici on fait une inversion des comptes</p>
	 */
	@Override
	public void invalidate()
	{
    Collections.reverse(accounts);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isReadOnly()
	{
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int pushElement(WDObjet wdobjet)
	{
    WDErreurManager.raiseError(MessageFormatter.format(strings[4],getNomType()));
		return 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void razVariable()
	{
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void rewind()
	{
      WDErreurManager.raiseError(MessageFormatter.format(strings[4],getNomType()));
	}

	/**
  * {@inheritDoc}
  */
  @Override
  public void release()
  {
    // The null guard lets release be called more than once.
    if(accounts!=null)
    {
      accounts.clear();
      accounts = null;
    }
  }

	/**
	 * {@inheritDoc}
	 */
	@Override
	public long size2()
	{
		// Reports 0 once release has dropped the list, which also makes getElementAt return null.
		return accounts!=null ? accounts.size() : 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void removeRange(int i, int j)
	{
      WDErreurManager.raiseError(MessageFormatter.format(strings[4],getNomType()));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void replaceElement(WDObjet wdobjet, WDObjet wdobjet1, int i)
  {
      WDErreurManager.raiseError(MessageFormatter.format(strings[4],getNomType()));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void swapElements(int i, int j)
  {
      WDErreurManager.raiseError(MessageFormatter.format(strings[4],getNomType()));
  }

  /**
   * Liste privée de la liste de comptes.
   */
  private ArrayList<Account> accounts;

  private static String decryptString(char[] chars)
  {
    for (int i = 0, j = chars.length; j > i; i++)
    {
      char c = chars[i];
      int l = i % 5;
      // The key repeats every 5 characters: the character at position 7 has 7 % 5 = 2 and is XORed
      // with 110.
      chars[i] = (char)(c^(l==0?54:(l==1?51:(l==2?110:(l==3?58:115)))));
    }
    // Interning lets equal results share one String instance.
    return new String(chars).intern();
  }

  private static char[] toKeyChars(String s)
  {
    char ac[] = s.toCharArray();
    // Only single-character input gets this extra XOR, before the positional key is applied.
    if (ac.length == 1)
      ac[0] ^= 0x73;
    return ac;
  }
}
