/*
 * Wraps one row of the Android calendar provider's Calendars table as a language variable holding
 * id, display name, color, account name and account type. findById queries the provider for a
 * given id and builds the object through fromCursor. Once built, every exposed property is
 * read-only, and setProp reports an error for each of them. Assigning another WDAgenda copies its
 * five fields, and the variable's value is its name.
 */
package fr.pcsoft.wdjava.agenda;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.CalendarContract;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.annotation.NameAnnotation;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.VariableBase;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.utils.CursorUtils;
import fr.pcsoft.wdjava.ui.couleur.ColorConverter;

@NameAnnotation(name="Calendrier")
public class WDAgenda extends VariableBase
{
	/**
	 * Entries come from the XOR routine below. Indexes 1 to 6 are used as provider column names, 9
	 * as the id selection, 7 and 8 as message keys, and 0 as the assertion message.
	 */
	private static final String[] encodedStrings = {decryptChars(toKeyChars("")),
            decryptChars(toKeyChars("")),
            decryptChars(toKeyChars("")),
            decryptChars(toKeyChars("")),
            decryptChars(toKeyChars("")),
            decryptChars(toKeyChars("")),
            decryptChars(toKeyChars("")),
            decryptChars(toKeyChars("")),
            decryptChars(toKeyChars("")),
            decryptChars(toKeyChars(""))};
	
	/**
	 * PROP_ID is answered by getProp and rejected by setProp, but it is not listed here.
	 */
	public static final EWDPropriete[] PROPERTIES = { EWDPropriete.PROP_NOM, EWDPropriete.PROP_COULEUR, EWDPropriete.PROP_NOMCOMPTE, EWDPropriete.PROP_TYPECOMPTE };

	public static final ObjectCreator<WDAgenda> CREATOR = new AgendaCreator();
	
	/**
	 * -1 means no calendar is loaded; exists treats any id that is zero or less as absent.
	 */
	private long   calendarId    = -1L;
	private String name          = null;
	/**
	 * Stored as read from the provider and converted through ColorConverter only when PROP_COULEUR
	 * is read.
	 */
	private int    color         = -1;
	private String accountName   = null;
	private String accountType   = null;
	
	@Override
	protected int getTypeId()
	{
		return 2026;
	}
	
	@Override
	public void setProp( EWDPropriete nPropriete, WDObjet valeurAffectee )
	{
		switch( nPropriete )
		{
			case PROP_NOM:
			case PROP_ID:
			case PROP_COULEUR:
			case PROP_NOMCOMPTE:
			case PROP_TYPECOMPTE:
			{
				// Ces propriétés sont en lecture seule.
				WDErreurManager.signalError( MessageFormatter.format( encodedStrings[8], nPropriete.getNom()));
			}
			break;
			default:
			{
				super.setProp( nPropriete, valeurAffectee );
			}
			break;
		}
	}

	/**
	 * Returns all five fields to their initial values, so exists is false afterwards.
	 */
	@Override
	public void razVariable()
	{
		calendarId  = -1;
		color   	= -1;
		name    	= null;
		accountName = null;
		accountType = null;		
	}

	/**
	 * Returns false without querying when the id is not positive. Otherwise it counts the provider
	 * rows that match the id, using a single-column projection, and closes the cursor in every
	 * case.
	 */
	public final boolean exists()
	{
		if( calendarId <= 0 )
			return false;
		Cursor c = null;
		try
		{
			ContentResolver resolver = ApplicationManager.getInstance().getContentResolver();
			c = resolver.query( CalendarContract.Calendars.CONTENT_URI, new String[]{ encodedStrings[3] }, encodedStrings[9], new String[] { String.valueOf( calendarId ) }, null );
			return c.getCount() > 0;
		}
		finally
		{
			CursorUtils.close(c);
		}
	}
	
	public final long getId()
	{
		return calendarId;
	}
	
	public final String getName()
	{
		return name;
	}

	/**
	 * Returns null when no row matches. The cursor is closed in every case, after fromCursor has
	 * copied the values out.
	 */
	public static final WDAgenda findById( long id )
	{
		Cursor c = null;
		try
		{
			ContentResolver resolver = ApplicationManager.getInstance().getContentResolver();
			c = resolver.query( CalendarContract.Calendars.CONTENT_URI, new String[]{ encodedStrings[3], encodedStrings[4], encodedStrings[2], encodedStrings[6], encodedStrings[1], encodedStrings[5]},  encodedStrings[9], new String[] { String.valueOf( id ) }, null );
			if( c != null && c.moveToFirst() )
			{
				return WDAgenda.fromCursor( c );
			}
			else
			{
				return null;
			}
		}
		finally
		{
			CursorUtils.close(c);
		}		
	}
	
	/**
	 * Reads the cursor's current row without moving it. On a closed or exhausted cursor it returns
	 * an object with default fields (id -1), for which exists is false.
	 */
	static final WDAgenda fromCursor( Cursor d )
	{
		WDAgenda cal = new WDAgenda();
		boolean bIsOk = ( !d.isClosed() && !d.isAfterLast() );

		DebugChecks.assertTrue(bIsOk, encodedStrings[0]);

		if( bIsOk )
		{
			cal.calendarId  = CursorUtils.getLong( d, encodedStrings[3] );
			cal.name        = CursorUtils.getString( d, encodedStrings[2] );
			// When the column in entry 2 is empty, the name falls back to the column in entry 4.
			if( StringUtils.isEmpty( cal.name ) )
			{
				cal.name = CursorUtils.getString( d, encodedStrings[4] );
			}
			cal.accountName = CursorUtils.getString( d, encodedStrings[1] ); 
			cal.accountType = CursorUtils.getString( d, encodedStrings[5] ); 		
			cal.color       = CursorUtils.getInt( d, encodedStrings[6] );
		}

		return cal;
	}

	@Override
	public EWDPropriete[] getProperties()
	{
		return PROPERTIES;
	}

	@Override
	public WDObjet getProp( EWDPropriete nPropriete )
	{
		WDObjet val = null;
		switch( nPropriete )
		{
			case PROP_COULEUR:
				return ObjectAllocator.allocateInt( ColorConverter.convert( color ) );
			case PROP_NOM:
				return ObjectAllocator.allocateString(getName());
			case PROP_NOMCOMPTE:
				return ObjectAllocator.allocateString(accountName);
			case PROP_TYPECOMPTE:
				return ObjectAllocator.allocateString(accountType);
			case PROP_ID:
				return ObjectAllocator.allocateLong(getId());
			default:
			{
				val = super.getProp( nPropriete );
			}
			break;
		}

		return val;
	}
	
	@Override
	public void setValeur( WDObjet valeurAffectee )
	{
		// checkType yields a WDAgenda or null; values of any other type are handed to the
		// superclass.
		WDAgenda objetBase = valeurAffectee.checkType( WDAgenda.class );
		if( objetBase != null )
		{
			calendarId = objetBase.calendarId;
			color        = objetBase.color;
			name        = objetBase.name;
			accountName = objetBase.accountName;
			accountType = objetBase.accountType;
		}
		else
		{
			super.setValeur( valeurAffectee );
		}
	}

	@Override
	public WDObjet getValeur()
	{
		return getProp( EWDPropriete.PROP_NOM );
	}

	@Override
	public String getNomType()
	{
		return MessageFormatter.getMessage(encodedStrings[7],new String[0]);
	}
	
	@Override
	public boolean isEvaluable() 
	{
		return true;
	}	
	
	/**
	 * Only the strings are cleared; id and color remain, so getId and exists still answer from the
	 * old id.
	 */
	@Override
	public void release()
	{
		name 		= null;
		accountName = null;
		accountType = null;
	}
	/**
	 * XORs each char in place with one of five constants, chosen by index mod 5, then interns the
	 * result.
	 */
	private static String decryptChars(char[] chars)
	{
		int j = chars.length;
		for (int i = 0; j > i; i++) {
			char ch = chars[i];
			switch (i % 5) {
				case 0:
					chars[i] = (char) (ch ^ 26);
					break;
				case 1:
					chars[i] = (char) (ch ^ 89);
					break;
				case 2:
					chars[i] = (char) (ch ^ 12);
					break;
				case 3:
					chars[i] = (char) (ch ^ '>');
					break;
				default:
					chars[i] = (char) (ch ^ 4);
					break;
			}
		}
		return new String(chars).intern();
	}

	private static char[] toKeyChars(String text)
	{
		char[] chars = text.toCharArray();
		if (chars.length == 1) chars[0] = (char) (chars[0] ^ '\004');
		return chars;
	}
}
