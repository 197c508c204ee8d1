/*
 * Wraps one event of the Android calendar provider as an object whose properties are read through
 * getProp and written through the setProp overloads. Owner, time zone, category, description,
 * dates and the all-day flag live in a CalendarEvent, which loadEvent reads on first access. Once
 * the object is tied to a row (eventId >= 0), each setter that changes one of these queues an
 * update operation in the list from operations(). save() sends those updates, together with
 * reminder inserts and deletes, in one applyBatch and then reloads the object. insert2 creates a
 * row in a given calendar and then adds its reminders and attendees, and delete3 removes the row.
 * Location, resource, colour, image, importance, note, order and repetition settings are never
 * written to the provider by any code here.
 */
package fr.pcsoft.wdjava.rdv;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.CalendarContract;
import android.view.View;

import fr.pcsoft.wdjava.agenda.WDAgenda;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.annotation.ClassAnnotation;
import fr.pcsoft.wdjava.core.annotation.NameAnnotation;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.application.NamedException;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.event.WDAbstractEvent;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.Loader;
import fr.pcsoft.wdjava.core.utils.SchedulePattern;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.utils.CursorUtils;
import fr.pcsoft.wdjava.thread.UiThread;
import fr.pcsoft.wdjava.ui.activite.ActiviteUtils;
import fr.pcsoft.wdjava.ui.couleur.ColorConverter;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

/**
 * Représentation of event on the android calendar
 * of the user.
 *
 */
@ClassAnnotation(names = "WDAPIAgenda")
@NameAnnotation(name = "RendezVous")
public class WDRendezVous extends WDAbstractEvent
{
	/**
	 * Returns the string's characters; only a one-character string is changed, by XOR of its char
	 * with 0x75.
	 */
	private static char[] toCharArray(String value)
	{
		char[] tmp = value.toCharArray();
		if (tmp.length == 1)
		{
			tmp[0] ^= 0x75;
		}
		return tmp;
	}
	/**
	 * Each char is XORed in place with a mask picked by its index modulo 5, cycling 120, 118, 105,
	 * 9, 117; index 7 gives 7 % 5 = 2 and so mask 105. The result is interned.
	 */
	private static String decodeChars(char[] tmp)
	{
		int len = tmp.length;
		int mask, car;
		for (int i = 0; len > i; i += 1)
		{
			switch (i % 5)
			{
				case 0:
					mask = 120;
					break;
				case 1:
					mask = 118;
					break;
				case 2:
					mask = 105;
					break;
				case 3:
					mask = 9;
					break;
				default:
					mask = 117;
					break;
			}
			car = tmp[i];
			tmp[i] = (char) (car ^ mask);
		}
		return new String(tmp).intern();
	}
	/**
	 * Built once at class load and read only by fixed index. Entries serve as provider column
	 * names, selection strings, permission names, a batch authority, intent keys and message keys,
	 * so reordering entries changes every lookup.
	 */
	private static final String[] keys = {
			decodeChars(toCharArray("")), decodeChars(toCharArray("")),
			decodeChars(toCharArray("")),
			decodeChars(toCharArray("")),
			decodeChars(toCharArray("")),
			decodeChars(toCharArray("")),
			decodeChars(toCharArray("")), decodeChars(toCharArray("")),
			decodeChars(toCharArray("")),
			decodeChars(toCharArray("")),
			decodeChars(toCharArray("")), decodeChars(toCharArray("")),
			decodeChars(toCharArray("")), decodeChars(toCharArray("")),
			decodeChars(toCharArray("")),
			decodeChars(toCharArray("")),
			decodeChars(toCharArray("")),
			decodeChars(toCharArray("")), decodeChars(toCharArray("")), decodeChars(toCharArray("")),
			decodeChars(toCharArray("")),
			decodeChars(toCharArray("")), decodeChars(toCharArray("")),
			decodeChars(toCharArray("")), decodeChars(toCharArray("")), decodeChars(toCharArray("")),
			decodeChars(toCharArray("")),
			decodeChars(toCharArray("")), decodeChars(toCharArray("")),
			decodeChars(toCharArray("")), decodeChars(toCharArray("")),
			decodeChars(toCharArray("")), decodeChars(toCharArray("")), decodeChars(toCharArray("")),
			decodeChars(toCharArray("")), decodeChars(toCharArray("")), decodeChars(toCharArray("")),
			decodeChars(toCharArray("")), decodeChars(toCharArray("")), decodeChars(toCharArray("")),
			decodeChars(toCharArray("")),
			decodeChars(toCharArray(""))
	};
	/**
	 * Returned by getProperties; getProp and setProp route each listed property to a handler here
	 * or to the superclass.
	 */
	private static final EWDPropriete[] PROPERTIES = new EWDPropriete[] { EWDPropriete.PROP_AUTEUR,
			EWDPropriete.PROP_AVECREPETITION, EWDPropriete.PROP_CONTENU, EWDPropriete.PROP_DATEDEBUT,
			EWDPropriete.PROP_DATEFIN, EWDPropriete.PROP_ID, EWDPropriete.PROP_INVITE, EWDPropriete.PROP_LIEU,
			EWDPropriete.PROP_REPETITION,
			EWDPropriete.PROP_TITRE,
			EWDPropriete.PROP_RAPPEL, EWDPropriete.PROP_CALENDRIER, EWDPropriete.PROP_FUSEAUHORAIRE,
			EWDPropriete.PROP_RESSOURCE,
			EWDPropriete.PROP_CATEGORIE, EWDPropriete.PROP_COULEURFOND, EWDPropriete.PROP_IMAGE,
			EWDPropriete.PROP_IMPORTANCE, EWDPropriete.PROP_AVECREPETITION, EWDPropriete.PROP_JOURNEEENTIERE,
			EWDPropriete.PROP_NOTE,
			EWDPropriete.PROP_ORDRE };
	/**
	 * Provider row id, with -1 meaning no row. Setters queue provider updates only when it is >=
	 * 0, and onReset sets it back to -1.
	 */
	private long eventId = -1;

	private String uid = null;
	String title = null;
	/**
	 * Provider-backed fields, null until loadEvent, fromCursor, checkDates or insert2 fills them,
	 * which is why each accessor checks for null first.
	 */
	CalendarEvent data = null;
	/**
	 * Entries joined by keys[17], each holding two values separated by a tab. Null means not
	 * loaded yet; loadAttendees stores "" when there is nothing, so the provider is not queried
	 * again.
	 */
	String attendees = null;
	private WDAgenda calendar = null;
	private ReminderList reminders = null;
	private String location = null;
	private String ressource = null;
	/**
	 * Stored in the form returned by ColorConverter.toAndroidColor; getColorRgb passes the marker
	 * value through unconverted, and razVariable restores it.
	 */
	private int color = -16777215; // marker of the default colour
	private String image = null;
	private int importance = 0;
	private WDRepetition repetition = null;
	private String note = null;
	private boolean repeating = false;
	/**
	 * Cached result of computeRepetitions; cleared whenever the start date or the repetition
	 * changes so that it is rebuilt from the new values.
	 */
	private SchedulePattern repetitionDates = null;
	/**
	 * Listener notified after each property change.
	 */
	RendezVousListener listener = null;
	/**
	 * Kept in memory only; read and written through PROP_ORDRE.
	 */
	private int order = 0;

	/**
	 * Leaves eventId at -1 and data null; fromCursor fills the fields afterwards.
	 */
	public WDRendezVous()
	{
	}
	/**
	 * Constructor for a new event.
	 * 
	 * @param pTitre
	 *            The title of the event.
	 * @param pLocation
	 *            The location.
	 * @param dtDateDebut
	 *            Start {@link WDDateHeure}.
	 * @param dtDateFin
	 *            End {@link WDDateHeure}, one hour after the start when null.
	 * @param sRessource
	 *            The resource.
	 */
	public WDRendezVous( String pTitre, String pLocation, WDObjet dtDateDebut, WDObjet dtDateFin, String sRessource )
	{
		// eventId is still -1 here, so none of these setters queue provider updates.
		setTitre( pTitre );
		setLocation( pLocation );
		// updateStartDate loads data first; queryFields returns null for eventId -1, so data
		// becomes a default CalendarEvent and data.startDate can be read below.
		updateStartDate( dtDateDebut );
		if( dtDateFin == null )
		{
			// The default end is one hour after the start, so a start of 10:00 gives an end of
			// 11:00.
			dtDateFin = data.startDate.getClone();
			( (WDDateHeure)dtDateFin ).addHours( 1 );
		}
		updateEndDate( dtDateFin );
		if( !StringUtils.isEmpty( sRessource ) )
		{
			setRessource( sRessource );
		}
	}

	/**
	 * Returns WDObjet.NULL rather than null when no calendar is set.
	 */
	private final WDObjet getCalendar()
	{
		WDObjet tmp = calendar;
		return tmp == null ? WDObjet.NULL : tmp;
	}
	/**
	 * The identifier set by the user, or the event id when none is set.
	 */
	public final String getUid()
	{
		return !StringUtils.isEmpty( uid ) ? uid : String.valueOf( eventId );
	}
	/**
	 * Kept in memory only; getUid falls back to the event id while this is empty.
	 */
	private final void setUid( String pAuteur )
	{
		uid = pAuteur;
	}
	/**
	 * Loads the attendees on first read only.
	 */
	private final String getAttendees()
	{
		if( attendees == null )
		{
			loadAttendees();
		}
		return attendees;
	}
	/**
	 * Queries attendee rows only for an existing row id. Each row is written as its first column,
	 * a tab and its second column, with keys[17] between rows, so two rows give "a1\tb1",
	 * keys[17], "a2\tb2". No id or no rows leaves "".
	 */
	private final void loadAttendees()
	{
		Cursor cur = null;
		try
		{
			int i = 0;
			if( eventId >= 0 )
			{
				cur = ApplicationManager.getInstance().getContentResolver()
						.query( CalendarContract.Attendees.CONTENT_URI,
								new String[] { keys[ 20 ], keys[ 19 ] }, keys[ 18 ],
								new String[] { String.valueOf( eventId ) }, null );
			}
			if( cur != null && cur.moveToFirst() )
			{
				StringBuilder sbb = new StringBuilder();
				cur.moveToFirst();
				while( !cur.isAfterLast() )
				{
					if( i > 0 )
					{
						sbb.append( keys[ 17 ] );
					}
					sbb.append( CursorUtils.getString( cur, keys[ 20 ] ) );
					sbb.append( "\t" );
					sbb.append( CursorUtils.getString( cur, keys[ 19 ] ) );
					i++;
					cur.moveToNext();
				}
				attendees = sbb.toString();
			}
			else
			{
				attendees = "";
			}
		}
		finally
		{
			// Closes the cursor even when the query or a read throws.
			CursorUtils.close( cur );
		}
	}
	// ==========================================================================================================================================================
	public static final WDRendezVous fromCursor( long lEventID, Cursor cur )
	{
		// The cursor must already sit on a row. data is filled from that same cursor (second
		// argument true), so no loadEvent query follows; attendees, reminders and the in-memory
		// fields keep their defaults.
		final WDRendezVous retour = new WDRendezVous();
		retour.eventId = lEventID;
		retour.title = CursorUtils.getString( cur, keys[ 12 ] );
		retour.data = new CalendarEvent( cur, true );
		retour.calendar = WDAgenda.findById( CursorUtils.getLong( cur, keys[ 4 ] ) );
		return retour;
	}

	/**
	 * Each setProp overload applies the change and then tells the listener which property changed
	 * and whether a current window exists. The listener is notified even when the superclass
	 * handled the property.
	 */
	@Override
	public void setProp( EWDPropriete prop, boolean pValeur )
	{
		switch( prop )
		{
			case PROP_JOURNEEENTIERE:
				setAllDay( pValeur );
				break;
			case PROP_AVECREPETITION:
				setRepeating( pValeur );
				break;
			default:
				super.setProp( prop, pValeur );
				break;
		}
		RendezVousListener tmp = listener;
		if( tmp != null )
		{
			tmp.onPropertyChanged( this, prop,
					WDAppelContexte.getContexte().getFenetreCourante() != null );
		}
	}

	@Override
	public void setProp( EWDPropriete prop, int pValeur )
	{
		switch( prop )
		{
			case PROP_COULEURFOND:
				setCouleurFond( pValeur );
				break;
			case PROP_IMPORTANCE:
				setImportance( pValeur );
				break;
			case PROP_ORDRE:
				setOrder( pValeur );
				break;
			default:
				super.setProp( prop, pValeur );
				break;
		}
		RendezVousListener tmp = listener;
		if( tmp != null )
		{
			tmp.onPropertyChanged( this, prop,
					WDAppelContexte.getContexte().getFenetreCourante() != null );
		}
	}

	@Override
	public void setProp( EWDPropriete prop, WDObjet pValeur )
	{
		switch( prop )
		{
			case PROP_CALENDRIER:
			case PROP_RAPPEL:
				// Calendar and reminders cannot be assigned; setting either raises an error that
				// names the property.
				WDErreurManager.raiseError( MessageFormatter.format( keys[ 21 ], prop.getNom() ) );
				break;
			case PROP_ID:
				setUid( pValeur.getString() );
				break;
			case PROP_TITRE:
				setTitre( pValeur.getString() );
				break;
			case PROP_AUTEUR:
				setOwner( pValeur.getString() );
				break;
			case PROP_CONTENU:
				setContent( pValeur.getString() );
				break;
			case PROP_DATEDEBUT:
				updateStartDate( pValeur );
				break;
			case PROP_DATEFIN:
				updateEndDate( pValeur );
				break;
			case PROP_CATEGORIE:
				setCategory( pValeur.getString() );
				break;
			case PROP_INVITE:
				setAttendees( pValeur.getString() );
				break;
			case PROP_FUSEAUHORAIRE:
				setTimeZone( pValeur.getString() );
				break;
			case PROP_JOURNEEENTIERE:
				setAllDay( pValeur.getBoolean() );
				break;
			case PROP_LIEU:
				setLocation( pValeur.getString() );
				break;
			case PROP_RESSOURCE:
				setRessource( pValeur.getString() );
				break;
			case PROP_COULEURFOND:
				setCouleurFond( pValeur.getInt() );
				break;
			case PROP_IMAGE:
				setImage( pValeur.getString() );
				break;
			case PROP_IMPORTANCE:
				setImportance( pValeur.getInt() );
				break;
			case PROP_NOTE:
				setNote( pValeur.getString() );
				break;
			case PROP_REPETITION:
				setRepetition( pValeur );
				break;
			case PROP_AVECREPETITION:
				setRepeating( pValeur.getBoolean() );
				break;
			case PROP_ORDRE:
				setOrder( pValeur.getInt() );
				break;
			default:
				super.setProp( prop, pValeur );
				break;
		}
		RendezVousListener tmp = listener;
		if( tmp != null )
		{
			tmp.onPropertyChanged( this, prop,
					WDAppelContexte.getContexte().getFenetreCourante() != null );
		}
	}

	@Override
	public void setProp( EWDPropriete pQuestion, String pValeur )
	{
		switch( pQuestion )
		{
			case PROP_ID:
				setUid( pValeur );
				break;
			case PROP_TITRE:
				setTitre( pValeur );
				break;
			case PROP_AUTEUR:
				setOwner( pValeur );
				break;
			case PROP_CONTENU:
				setContent( pValeur );
				break;
			case PROP_DATEDEBUT:
				// The string is wrapped with ObjectAllocator, just as updateStartDate does for any
				// value that is not already a WDDateHeure.
				updateStartDate( ObjectAllocator.allocate( 26, pValeur ) );
				break;
			case PROP_DATEFIN:
				updateEndDate( ObjectAllocator.allocate( 26, pValeur ) );
				break;
			case PROP_CATEGORIE:
				setCategory( pValeur );
				break;
			case PROP_INVITE:
				setAttendees( pValeur );
				break;
			case PROP_FUSEAUHORAIRE:
				setTimeZone( pValeur );
				break;
			case PROP_LIEU:
				setLocation( pValeur );
				break;
			case PROP_RESSOURCE:
				setRessource( pValeur );
				break;
			case PROP_IMAGE:
				setImage( pValeur );
				break;
			case PROP_NOTE:
				setNote( pValeur );
				break;
			default:
				super.setProp( pQuestion, pValeur );
				break;
		}
		RendezVousListener tmp = listener;
		if( tmp != null )
		{
			tmp.onPropertyChanged( this, pQuestion,
					WDAppelContexte.getContexte().getFenetreCourante() != null );
		}
	}

	/**
	 * Read-only view of the loaded owner; loads data first if needed.
	 */
	private final String getOwner()
	{
		if( data == null )
		{
			loadEvent();
		}
		return data.owner;
	}
	/**
	 * Pattern shared by the data-backed setters: load if needed, compare, store, and queue a
	 * one-column update only for an existing row. An equal value queues nothing.
	 */
	private final void setOwner( String pOwner )
	{
		if( data == null )
		{
			loadEvent();
		}
		if( !data.owner.equals( pOwner ) )
		{
			data.owner = pOwner;
			if( eventId >= 0 )
			{
				operations().add( buildUpdate( keys[ 5 ], pOwner ) );
			}
		}
	}
	private final String getTimeZone()
	{
		if( data == null )
		{
			loadEvent();
		}
		return data.timeZoneId;
	}
	/**
	 * The same time zone id goes into both keys[2] and keys[3] in one update, matching the two
	 * columns that insert2 fills.
	 */
	private final void setTimeZone( String pString )
	{
		if( data == null )
		{
			loadEvent();
		}
		if( !data.timeZoneId.equals( pString ) )
		{
			data.timeZoneId = pString;
			if( eventId >= 0 )
			{
				operations().add( buildUpdateBatch( new String[] { keys[ 2 ], keys[ 3 ] },
						new String[] { data.timeZoneId, data.timeZoneId } ) );
			}
		}
	}
	private final String getCategory()
	{
		if( data == null )
		{
			loadEvent();
		}
		return data.category;
	}
	private final void setCategory( String pString )
	{
		if( data == null )
		{
			loadEvent();
		}
		if( !data.category.equals( pString ) )
		{
			data.category = pString;
			if( eventId >= 0 )
			{
				operations().add( buildUpdate( keys[ 7 ], pString ) );
			}
		}
	}

	private final String getContent()
	{
		if( data == null )
		{
			loadEvent();
		}
		return data.description;
	}
	/**
	 * Returns "" instead of null; location is never sent to the provider.
	 */
	public final String getLocation()
	{
		String tmp = location;
		return tmp == null ? "" : tmp; //$NON-NLS-1$
	}
	public final void setLocation( String pString )
	{
		location = pString;
	}
	private final void setContent( String pString )
	{
		if( data == null )
		{
			loadEvent();
		}
		if( !data.description.equals( pString ) )
		{
			data.description = pString;
			if( eventId >= 0 )
			{
				operations().add( buildUpdate( keys[ 9 ], pString ) );
			}
		}
	}
	/**
	 * Is the event an all-day event?
	 */
	public final boolean isAllDay()
	{
		if( data == null )
		{
			loadEvent();
		}
		return data.allDay;
	}
	/**
	 * Only an actual change of the flag queues an update.
	 */
	private final void setAllDay( boolean pValeur )
	{
		if( data == null )
		{
			loadEvent();
		}
		if( data.allDay != pValeur )
		{
			data.allDay = pValeur;
			if( eventId >= 0 )
			{
				operations().add( buildUpdate( keys[ 6 ], pValeur ? "" : "" ) ); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}
	@Override
	public WDObjet getDateDebut()
	{
		if( data == null )
		{
			loadEvent();
		}
		return data.startDate;
	}
	@Override
	public void setDateDebut( String pDate )
	{
		updateStartDate( new WDDateHeure( pDate ) );
	}
	/**
	 * Accepts any WDObjet: a WDDateHeure is cloned rather than kept, and anything else is
	 * converted from its string form. When the date differs, one update carrying both start and
	 * end millis is queued for an existing row. repetitionDates is cleared even when nothing
	 * changed, so computeRepetitions rebuilds from the new start.
	 */
	private final void updateStartDate( WDObjet dateDebut )
	{
		if( data == null )
		{
			loadEvent();
		}
		final WDDateHeure checked = dateDebut.checkType( WDDateHeure.class );
		final WDDateHeure pDate;
		if( checked == null )
		{
			pDate = (WDDateHeure)ObjectAllocator.allocate( 26, dateDebut.getString() );
		}
		else
		{
			pDate = (WDDateHeure)checked.getClone();
		}
		if( data.startDate.opDiff( pDate ) )
		{
			data.startDate = pDate;
			if( eventId >= 0 )
			{
				operations().add( buildUpdateBatch(
						new String[] { keys[ 1 ], keys[ 0 ] },
						new Long[] { data.startDate.getTimeMillis(), data.endDate.getTimeMillis() } ) );
			}
		}
		repetitionDates = null;
	}
	@Override
	public WDObjet getDateFin()
	{
		if( data == null )
		{
			loadEvent();
		}
		return data.endDate;
	}
	@Override
	public void setDateFin( String pDate )
	{
		updateEndDate( new WDDateHeure( pDate ) );
	}
	/**
	 * Mirrors updateStartDate and also sends both start and end millis in one update, but leaves
	 * repetitionDates untouched.
	 */
	private final void updateEndDate( WDObjet pdateFin )
	{
		if( data == null )
		{
			loadEvent();
		}
		final WDDateHeure checked = pdateFin.checkType( WDDateHeure.class );
		final WDDateHeure pDate;
		if( checked == null )
		{
			pDate = (WDDateHeure)ObjectAllocator.allocate( 26, pdateFin.getString() );
		}
		else
		{
			pDate = (WDDateHeure)checked.getClone();
		}
		if( data.endDate.opDiff( pDate ) )
		{
			data.endDate = pDate;
			if( eventId >= 0 )
			{
				operations().add( buildUpdateBatch(
						new String[] { keys[ 1 ], keys[ 0 ] },
						new Long[] { data.startDate.getTimeMillis(), data.endDate.getTimeMillis() } ) );
			}
		}
	}
	/**
	 * For an existing row, a delete of every attendee row of eventId is queued first, then one
	 * insert per entry from buildAttendeeValues. The list is therefore replaced rather than
	 * merged; with the order reversed, the new rows would be deleted. An equal string queues
	 * nothing.
	 */
	private final void setAttendees( String pInvite )
	{
		if( !pInvite.equals( attendees ) )
		{
			attendees = pInvite;
			if( eventId >= 0 )
			{
				final ArrayList<ContentProviderOperation> ops = operations();
				// On efface les participants actuels
				ops.add( ContentProviderOperation.newDelete( CalendarContract.Attendees.CONTENT_URI )
						.withSelection(
								keys[ 18 ],
								new String[] { String.valueOf( eventId ) } )
						.build() );
				// Les nouveaux participants
				final ContentValues[] participants = buildAttendeeValues( eventId );
				if( ( participants != null ) && ( participants.length > 0 ) )
				{
					for( int i = 0, nb = participants.length; i < nb; i++ )
					{
						operations().add(
								ContentProviderOperation
										.newInsert( CalendarContract.Attendees.CONTENT_URI )
										.withValues( participants[ i ] )
										.build() );
					}
				}
			}
		}
	}
	public final String getRessource()
	{
		String tmp = ressource;
		return tmp == null ? "" : tmp; //$NON-NLS-1$
	}
	public final void setRessource( String pRessource )
	{
		ressource = pRessource;
	}
	/**
	 * The default marker is returned as is; any other stored colour goes through
	 * ColorConverter.toRGB, while setCouleurFond stores through toAndroidColor.
	 */
	public final int getColorRgb()
	{
		final int couleurREF = color;
		if( couleurREF == -16777215 )
		{
			return couleurREF;
		}
		return ColorConverter.toRGB( getColor() );
	}
	public final int getImportance()
	{
		return importance;
	}
	public final void setImportance( int importance )
	{
		this.importance = importance;
	}
	public final int getOrder()
	{
		return order;
	}
	public final void setOrder( int order )
	{
		this.order = order;
	}

	/**
	 * Creates a default repetition on first read, so this never returns null.
	 */
	public WDObjet getRepetition()
	{
		if( repetition == null )
		{
			repetition = new WDRepetition();
		}
		return repetition;
	}
	/**
	 * Only a WDRepetition argument replaces the stored value, and it is stored as a clone; null or
	 * other types leave it as it was. The cached dates are dropped in every case.
	 */
	public void setRepetition( WDObjet repetition )
	{
		final WDRepetition tmp = repetition != null ? repetition.checkType( WDRepetition.class ) : null;
		if( tmp != null )
		{
			this.repetition = (WDRepetition)tmp.getClone();
		}
		this.repetitionDates = null;
	}
	public final void setRepeating( boolean repeating )
	{
		this.repeating = repeating;
	}

	@Override
	public WDObjet getNote()
	{
		return new WDChaine( note );
	}
	@Override
	public final void setNote( String note )
	{
		this.note = note;
	}
	@Override
	public WDObjet getProp( EWDPropriete prop )
	{
		WDObjet retour = null;
		switch( prop )
		{
			case PROP_CALENDRIER:
				retour = getCalendar();
				break;
			case PROP_RAPPEL:
				retour = getReminders();
				break;
			case PROP_ID:
				retour = ObjectAllocator.allocateString( getUid() );
				break;
			case PROP_TITRE:
				retour = getTitre();
				break;
			case PROP_AUTEUR:
				retour = ObjectAllocator.allocateString( getOwner() );
				break;
			case PROP_CONTENU:
				retour = ObjectAllocator.allocateString( getContent() );
				break;
			case PROP_DATEDEBUT:
			case PROP_DATEFIN:
			{
				// When the listener is also a View, a DateChangeNotifier is posted at the front of
				// the main thread queue so it runs before other pending UI messages. It carries
				// the returned date, its string, the property and the window flag.
				final RendezVousListener tmp = listener;
				retour = prop == EWDPropriete.PROP_DATEDEBUT ? getDateDebut() : getDateFin();
				if( ( tmp != null ) && ( tmp instanceof View ) )
				{
					final boolean hasWindow = WDAppelContexte.getContexte().getFenetreCourante() != null;
					final String value = retour.getString();
					final Handler handler = UiThread.getMainHandler();
					handler.sendMessageAtFrontOfQueue( Message.obtain( handler,
							new DateChangeNotifier( this, value, retour, prop, hasWindow ) ) );
				}
				break;
			}
			case PROP_CATEGORIE:
				retour = ObjectAllocator.allocateString( getCategory() );
				break;
			case PROP_INVITE:
				retour = ObjectAllocator.allocateString( getAttendees() );
				break;
			case PROP_FUSEAUHORAIRE:
				retour = ObjectAllocator.allocateString( getTimeZone() );
				break;
			case PROP_JOURNEEENTIERE:
				retour = new WDBooleen( isAllDay() );
				break;
			case PROP_LIEU:
				retour = new WDChaine( getLocation() );
				break;
			case PROP_RESSOURCE:
				retour = new WDChaine( getRessource() );
				break;
			case PROP_COULEURFOND:
				retour = getCouleurFond();
				break;
			case PROP_IMAGE:
				retour = getImage();
				break;
			case PROP_IMPORTANCE:
				retour = new WDEntier4( getImportance() );
				break;
			case PROP_NOTE:
				retour = getNote();
				break;
			case PROP_REPETITION:
				retour = getRepetition();
				break;
			case PROP_AVECREPETITION:
				// Passing false reports the flag without computing any repetition dates.
				retour = new WDBooleen( hasRepetition( false ) );
				break;
			case PROP_ORDRE:
				retour = new WDEntier4( getOrder() );
				break;
			default:
				retour = super.getProp( prop );
				break;
		}
		return retour;
	}
	public final void setListener( RendezVousListener pListener )
	{
		listener = pListener;
	}
	/**
	 * Returns the color as a WDEntier4 in the the windev format.
	 * @return
	 */
	@Override
	public WDEntier4 getCouleurFond()
	{
		// Wraps the value from getColorRgb, so the default marker is returned unconverted.
		return new WDEntier4( getColorRgb() );
	}
	/**
	 * Set the color 
	 * @param couleurFond
	 */
	@Override
	public void setCouleurFond( int couleurFond )
	{
		this.color = ColorConverter.toAndroidColor( couleurFond );
	}
	/**
	 * Sets the stored color as is.
	 * @param pColor
	 */
	public final void setColor( int pColor )
	{
		this.color = pColor;
	}
	/**
	 * Gets the stored color as is.
	 * @return the stored color
	 */
	public final int getColor()
	{
		return color;
	}

	@Override
	public void setImage( String pString )
	{
		this.image = pString;
	}
	/**
	 * The image as a windev string.
	 * @return
	 */
	@Override
	public WDChaine getImage()
	{
		return new WDChaine( image == null ? "" : image );  //$NON-NLS-1$
	}
	/**
	 * Checks if we have a repetition
	 * @return
	 */
	public final boolean hasRepetition( boolean withComputing )
	{
		// False when repeating is false. When it is true, the result is true unless withComputing
		// asks for the pattern, in which case it is whether computeRepetitions returned one; a
		// ParseException therefore gives false.
		return repeating ? withComputing ? computeRepetitions() != null : repeating
				: repeating;
	}
	/**
	 * Returns the cached pattern if present. Otherwise it builds one from repetition (created with
	 * defaults if null) and the start date, then caches it. A ParseException returns null and
	 * leaves the cache empty, so the next call tries again.
	 */
	private SchedulePattern computeRepetitions()
	{
		if( hasRepetition( false ) )
		{
			if( repetitionDates != null )
			{
				return repetitionDates;
			}
			try
			{
				if( repetition == null )
				{
					repetition = new WDRepetition();
				}
				repetitionDates = repetition.formatRepetition( (WDDateHeure)getDateDebut() );
				return repetitionDates;
			}
			catch( ParseException e )
			{
				return null;
			}
		}
		return null;
	}
	/**
	 * Getting the next occurence for a (repeating) event from the given date.
	 * @param millisecond Date in milliseconds.
	 * @param timezone Calendar used for the computation.
	 * @return Date null case the date is after end of recurrence.
	 */
	public final Date nextOccurrence( long millisecond, Calendar timezone )
	{
		// Returns null until repetitionDates has been computed. When getNbOccurrence() returns 2
		// and the repetition end is a WDDate, the limit is that date's millis in the given
		// calendar plus 86,399,000 ms (23 h 59 min 59 s). Any occurrence after that limit gives
		// null.
		if( repetitionDates != null && repetition != null )
		{
			long maxTime = Long.MAX_VALUE;
			if( repetition.getNbOccurrence() == 2 )
			{
				final WDObjet obj = repetition.getDateFin();
				if( obj instanceof WDDate )
				{
					maxTime = ( (WDDate)obj ).getMillis( timezone ) + 86399000L;
				}
			}
			// The caller's Calendar is modified: its zone is applied to the pattern and its time
			// is set to the given millis before computeNext.
			repetitionDates.setTimeZone( timezone.getTimeZone() );
			timezone.setTimeInMillis( millisecond );
			Date retour = repetitionDates.computeNext( timezone.getTime() );
			if( retour == null )
			{
				return null;
			}
			if( maxTime < retour.getTime() )
			{
				return null;
			}
			return retour;
		}
		return null;
	}

	@Override
	public EWDPropriete[] getProperties()
	{
		return PROPERTIES;
	}

	@Override
	public String getNomType()
	{
		return MessageFormatter.getText( keys[ 33 ] );
	}

	@Override
	protected int getTypeCode()
	{
		return 2027;
	}
	/**
	 * Copies another event field by field. data and repetition are cloned and reminders are
	 * rebuilt with copyFor(this), while repetitionDates is shared with the source. Values of other
	 * types go to the superclass.
	 */
	@Override
	public void setValeur( WDObjet pValeur )
	{
		final WDRendezVous param = pValeur.checkType( WDRendezVous.class );
		if( param != null )
		{
			this.eventId = param.eventId;
			this.uid = param.uid;
			this.title = param.title;
			this.data = param.data != null ? param.data.clone() : null;
			this.calendar = param.calendar;
			this.attendees = param.attendees;
			this.location = param.location;
			if( param.reminders != null )
			{
				this.reminders = param.reminders.copyFor( this );
			}
			this.ressource = param.ressource;
			this.color = param.color;
			this.image = param.image;
			this.importance = param.importance;
			this.repetition = param.repetition != null ? (WDRepetition)param.repetition.getClone() : null;
			this.note = param.note;
			this.repeating = param.repeating;
			this.repetitionDates = param.repetitionDates;
		}
		else
		{
			super.setValeur( pValeur );
		}
	}

	@Override
	public WDObjet getValeur()
	{
		// The value of the object is its title.
		return getProp( EWDPropriete.PROP_TITRE );
	}

	@Override
	public WDObjet getClone()
	{
		// After the superclass copy, reminders and data are replaced by clones so the copy and
		// this event do not share them.
		final WDRendezVous retour = (WDRendezVous)super.getClone();
		retour.reminders = this.reminders != null ? (ReminderList)this.reminders.getClone() : null;
		retour.data = this.data != null ? this.data.clone() : null;
		return retour;
	}
	@Override
	public void release()
	{
		// Clears the loaded data before dropping it and detaches the listener.
		super.release();
		this.title = null;
		if( data != null )
		{
			data.clear();
			data = null;
		}
		this.attendees = null;
		this.calendar = null;
		this.location = null;
		this.ressource = null;
		this.image = null;
		this.note = null;
		this.repetition = null;
		this.repetitionDates = null;
		this.listener = null;
	}

	@Override
	public void razVariable()
	{
		// reset clears the provider-backed state and, through onReset, the id and reminders; the
		// lines after it restore the in-memory fields to their defaults.
		super.razVariable();
		reset();
		uid = null;
		location = null;
		ressource = null;
		color = -16777215;
		image = null;
		importance = 0;
		repetition = null;
		note = null;
		repetitionDates = null;
	}

	@Override
	protected final void onReset()
	{
		// Marks the object as not tied to a row. delete3 calls this after removing the row, so the
		// remaining fields are kept.
		eventId = -1;
		Iterator<WDRappelRDV> it = reminders != null ? reminders.iterator() : null;
		if( it != null )
		{
			while( it.hasNext() )
			{
				WDRappelRDV rappel = it.next();
				rappel.reset();
			}
		}
		clearFields();
	}
	private void reset()
	{
		// Drops the loaded data, calendar and attendees so the next accessor reloads them, then
		// runs onReset and resets the reminder list.
		clearFields();
		this.title = null;
		if( data != null )
		{
			data.clear();
			data = null;
		}
		this.calendar = null;
		attendees = null;
		onReset();
		if( reminders != null )
		{
			reminders.reset();
		}
	}
	private void readFromCursor( Cursor cur )
	{
		// Reads only the id and title; the other fields load lazily.
		eventId = CursorUtils.getLong( cur, keys[ 28 ] );
		title = CursorUtils.getString( cur, keys[ 12 ] );
	}
	private void loadEvent()
	{
		Cursor cur = null;
		try
		{
			// For eventId < 0 queryFields returns null, and a missing row gives the same result: a
			// default CalendarEvent. data is therefore non-null once this returns.
			cur = queryFields( keys[ 5 ], keys[ 7 ], keys[ 9 ],
					keys[ 1 ], keys[ 0 ], keys[ 2 ], keys[ 6 ] );
			if( cur != null && cur.moveToFirst() )
			{
				data = new CalendarEvent( cur, false );
			}
			else
			{
				data = new CalendarEvent();
			}
		}
		finally
		{
			CursorUtils.close( cur );
		}
	}
	private static boolean exists( long eventId )
	{
		Cursor cur = null;
		try
		{
			// True when the provider returns at least one row for the event URI.
			cur = ApplicationManager.getInstance().getContentResolver().query(
					ContentUris.withAppendedId( CalendarContract.Events.CONTENT_URI, eventId ), null, null, null, null );
			if( cur != null && cur.getCount() > 0 )
			{
				return true;
			}
			return false;
		}
		finally
		{
			CursorUtils.close( cur );
		}
	}

	public boolean findAndLoad() throws RepetitionError
	{
		// Runs a CalendarIntentTask with the current activity and reads its result as a row id.
		// Any failure is rethrown as a RepetitionError with the same message.
		final Activity activity = ActiviteUtils.getCurrentActivity();
		Loader v_CalendarIntentTask = new CalendarIntentTask( this, activity );
		final Long rowId;
		try
		{
			v_CalendarIntentTask.execute();
			rowId = (Long)v_CalendarIntentTask.getResult();
		}
		catch( Exception e )
		{
			throw new RepetitionError( e.getMessage() );
		}
		// A positive id reloads this object from that row; null or an id <= 0 returns false and
		// leaves the object unchanged.
		if( rowId != null && rowId > 0 )
		{
			loadById( rowId );
			return true;
		}
		return false;
	}

	private final void loadById( long id )
	{
		// reset runs first so fields of a previous event never mix with the new row.
		reset();
		Cursor cur = null;
		try
		{
			cur = ApplicationManager.getInstance()
					.getContentResolver()
					.query( CalendarContract.Events.CONTENT_URI,
							new String[] { keys[ 28 ], keys[ 12 ], keys[ 4 ] },
							keys[ 10 ], new String[] { String.valueOf( id ) }, null );
			if( cur != null && cur.moveToFirst() )
			{
				readFromCursor( cur );
				this.calendar = WDAgenda.findById( CursorUtils.getLong( cur, keys[ 4 ] ) );
			}
		}
		finally
		{
			CursorUtils.close( cur );
		}
	}

	private final void checkDates() throws RepetitionError
	{
		// Without loaded data, the checks run against a default CalendarEvent.
		if( data == null )
		{
			data = new CalendarEvent();
		}
		// A start after the end is rejected; equal dates pass.
		if( data.startDate.opSup( data.endDate ) )
		{
			throw new RepetitionError( MessageFormatter.format( keys[ 22 ] ) );
		}
		//
		if( data.allDay )
		{
			if( !data.equals( keys[ 24 ] ) )
			{
				setTimeZone( keys[ 24 ] );
			}
			// For all-day events, a start or end whose string does not begin with keys[23] is cut
			// to its date part. The end also moves one day later, so an end on day D becomes D +
			// 1.
			if( !data.startDate.getString().startsWith( keys[ 23 ] ) )
			{
				updateStartDate( data.startDate.getPartieDate() );
			}
			if( !data.endDate.getString().startsWith( keys[ 23 ] ) )
			{
				final WDDate dateFin = data.endDate.getPartieDate();
				dateFin.addDays( 1 );
				updateEndDate( dateFin );
			}
		}
	}
	private final void checkEditable() throws RepetitionError
	{
		// Editing needs a row id above 0 and, when a calendar is set, a calendar that still
		// exists.
		if( eventId <= 0 )
		{
			WDErreurManager.raiseError( MessageFormatter.format( keys[ 31 ] ) );
		}
		if( ( calendar != null ) && !calendar.exists() )
		{
			WDErreurManager.raiseError( MessageFormatter.format( keys[ 32 ] ) );
		}
		//
		checkDates();
	}
	private final void checkForInsert( WDAgenda WDCalendar ) throws RepetitionError
	{
		// Insertion needs an object not yet tied to a calendar or a row, and a target calendar
		// that exists.
		if( calendar != null )
		{
			WDErreurManager.raiseError( MessageFormatter.format( keys[ 35 ], calendar.getName() ) );
		}
		if( eventId >= 0 )
		{
			WDErreurManager.raiseError( MessageFormatter.format( keys[ 36 ] ) );
		}
		if( ( WDCalendar == null ) || !WDCalendar.exists() )
		{
			WDErreurManager.raiseError( MessageFormatter.format( keys[ 32 ] ) );
		}
		//
		checkDates();
	}

	@Override
	public boolean isEvaluable()
	{
		return true;
	}
	public final long getEventId()
	{
		return eventId;
	}
	public final String getTitle()
	{
		return title;
	}
	@Override
	public WDChaine getTitre()
	{
		return ObjectAllocator.allocateString( getTitle() );
	}
	@Override
	public void setTitre( String pTitre )
	{
		// A null current title always counts as a change.
		final String current = this.title;
		if( current == null || !current.equals( pTitre ) )
		{
			this.title = pTitre;
			if( eventId >= 0 )
			{
				operations().add( buildUpdate( keys[ 12 ], this.title ) );
			}
		}
	}
	/**
	 * The method delete(): deletes the event in the calendar.
	 * @throws RepetitionError 
	 */
	public final void delete3() throws RepetitionError
	{
		// Permissions keys[13] and keys[14] are requested first; a refusal becomes RepetitionError
		// code 101792.
		try
		{
			ApplicationManager.getInstance().requestPermissions( new String[]
			{ keys[ 13 ], keys[ 14 ] } );
		}
		catch( NamedException e )
		{
			throw new RepetitionError( 101792, e.getMessage() );
		}
		int nb;
		// Without a row id nb stays 0, which raises the error below; success ends in onReset.
		if( eventId >= 0 )
		{
			Uri uri = ContentUris.withAppendedId( CalendarContract.Events.CONTENT_URI, eventId );
			nb = ApplicationManager.getInstance().getContentResolver()
					.delete( uri, null, null );
		}
		else
		{
			nb = 0;
		}
		long count = nb;
		DebugChecks.assertGreaterThan( count, 1L, keys[ 15 ] );
		if( nb == 0 )
		{
			throw new RepetitionError( MessageFormatter.format( keys[ 16 ] ) );
		}
		onReset();
	}
	/**
	 * Method open(): opens (displays) the event in the calendar application.
	 * @throws RepetitionError 
	 */
	public void openInCalendar() throws RepetitionError
	{
		// Raises an error unless the id is positive and the row still exists in the provider.
		if( eventId <= 0 || !exists( eventId ) )
		{
			WDErreurManager.raiseError( MessageFormatter.format( keys[ 37 ] ) );
		}
		if( data == null )
		{
			loadEvent();
		}
		final Activity activity = ActiviteUtils.getCurrentActivity();
		if( activity != null )
		{
			final Uri uri = ContentUris.withAppendedId( CalendarContract.Events.CONTENT_URI, eventId );
			// Opens the event URI with action keys[40], and passes the start and end millis as
			// extras keys[38] and keys[39].
			Intent intent = new Intent( keys[ 40 ], uri );
			if( data != null )
			{
				intent.putExtra(
						keys[ 38 ],
						data.startDate.getTimeMillis() );
				intent.putExtra(
						keys[ 39 ],
						data.endDate.getTimeMillis() );
			}
			activity.startActivity( intent );
		}
	}
	/**
	 * Returns a cursor on the result of the query.
	 * @param pColumns The array of columns from the Calendar content provider.
	 * @return A cursor, or null if the event has no id. It is up to the caller to close the cursor.
	 */
	public final Cursor queryFields( String... pColumns )
	{
		// The caller must close the returned cursor.
		if( eventId < 0 )
		{
			return null;
		}
		Cursor cur = ApplicationManager.getInstance().getContentResolver()
				.query( CalendarContract.Events.CONTENT_URI,
						pColumns,
						keys[ 10 ], new String[] { String.valueOf( eventId ) }, null );
		return cur;
	}
	/**
	 * Returns the value read from the first row plus one, or 1 when there is no row.
	 * @return The next available id.
	 */
	static final long nextId()
	{	
		Cursor cur = null;
		long last;
		try
		{
			// Sorted by keys[28], only the first row is read, from column keys[30]: if it holds
			// 41, the result is 42.
			cur = ApplicationManager.getInstance().getContentResolver().query( CalendarContract.Events.CONTENT_URI,
					new String[] { keys[ 29 ] },
					null,
					null,
					keys[ 28 ] );
			if( cur == null || !cur.moveToFirst() )
			{
				return 1L;
			}
			last = CursorUtils.getLong( cur, keys[ 30 ] );
		}
		finally
		{
			CursorUtils.close( cur );
		}
		return last + 1L;
	}
	private final WDObjet getReminders()
	{
		// Created lazily and bound to this event.
		if( reminders == null )
		{
			reminders = new ReminderList( this );
		}
		return reminders;
	}
	/**
	 * Checks whether both events have the same start and end dates.
	 * @param pRDV
	 */
	public final boolean hasSameSchedule( WDRendezVous pRDV )
	{
		// False when either event has no loaded data.
		final CalendarEvent tmp = this.data;
		return tmp != null && pRDV.data != null && tmp.startDate.opEgal( pRDV.data.startDate )
				&& this.data.endDate.opEgal( pRDV.data.endDate );
	}
	/**
	 * Inserts the new event into the given calendar.
	 * @param WDCalendar The calendar into which this event is inserted.
	 * @throws RepetitionError 
	 */
	public final void insert2( WDAgenda WDCalendar ) throws RepetitionError
	{
		// Order: permissions, insert checks, insert of the event row, reminders, attendees, then a
		// reload by the new id.
		try
		{
			ApplicationManager.getInstance().requestPermissions( new String[]
			{ keys[ 13 ], keys[ 14 ] } );
		}
		catch( NamedException e )
		{
			throw new RepetitionError( 101792, e.getMessage() );
		}
		checkForInsert( WDCalendar );
		//
		long newEventId = 0;
		try
		{
			final ContentValues values = new ContentValues();
			if( data == null )
			{
				data = new CalendarEvent();
			}
			// Dates go in as epoch millis. The all-day column is added only when the flag is set.
			values.put( keys[ 4 ], Long.valueOf( WDCalendar.getId() ) );
			values.put( keys[ 5 ], data.owner );
			values.put( keys[ 12 ], title );
			values.put( keys[ 7 ], data.category );
			values.put( keys[ 9 ], data.description );
			values.put( keys[ 1 ], Long.valueOf( data.startDate.getTimeMillis() ) );
			values.put( keys[ 0 ], Long.valueOf( data.endDate.getTimeMillis() ) );
			values.put( keys[ 2 ], data.timeZoneId );
			values.put( keys[ 3 ], data.timeZoneId );
			if( data.allDay )
			{
				values.put( keys[ 6 ], "" ); //$NON-NLS-1$
			}
			// Insert into calendar
			Uri uri =
					ApplicationManager
							.getInstance()
							.getContentResolver()
							.insert( CalendarContract.Events.CONTENT_URI, values );
			// The new row id is parsed from the returned URI; reminders and attendees both need
			// it.
			newEventId = ContentUris.parseId( uri );
			// =======================================================================================================================================================
			if( ( reminders != null ) && ( reminders.getCount() > 0 ) )
			{
				final ArrayList<ContentProviderOperation> lstOperations = new ArrayList<ContentProviderOperation>();
				final Iterator<WDRappelRDV> itRappels = reminders.iterator();
				if( itRappels != null )
				{
					while( itRappels.hasNext() )
					{
						final WDRappelRDV v_rappelRDV = itRappels.next();
						lstOperations.add( v_rappelRDV
								.insertOperation( newEventId )
								.build() );
					}
				}
				ApplicationManager
						.getInstance()
						.getContentResolver()
						.applyBatch( keys[ 8 ], lstOperations );
			}
			// Participants
			final ContentValues[] participants = buildAttendeeValues( newEventId );
			if( ( participants != null ) && ( participants.length > 0 ) )
			{
				ApplicationManager
						.getInstance()
						.getContentResolver()
						.bulkInsert(
								CalendarContract.Attendees.CONTENT_URI, participants );
			}
			// rAZ et rechargement
			loadById( newEventId );
		}
		catch( final Exception e )
		{
			// Par sécu on efface l'event si on y est arrivé
			if( newEventId >= 0 )
			{
				// On any failure the row with newEventId is deleted before the error is rethrown,
				// so a partly built event is not left in the calendar.
				ApplicationManager.getInstance().getContentResolver().delete( CalendarContract.Events.CONTENT_URI,
						keys[ 10 ], new String[] { String.valueOf( newEventId ) } );
			}
			throw new RepetitionError( MessageFormatter.format( keys[ 11 ] ), e.getMessage() );
		}
	}

	/**
	 * Save the event into android calendar and puts the value in the event fields.
	 * 
	 * @throws RepetitionError
	 *             When the save fails.
	 */
	public final void save() throws RepetitionError
	{
		try
		{
			ApplicationManager.getInstance().requestPermissions( new String[]
			{ keys[ 13 ], keys[ 14 ] } );
		}
		catch( NamedException e )
		{
			throw new RepetitionError( 101792, e.getMessage() );
		}
		// checkEditable fails unless a row id exists, the calendar still exists and the dates are
		// valid. It may also queue time zone and date fixes for all-day events.
		checkEditable();
		// The field updates queued by the setters are reused, and the reminder operations are
		// appended so one batch sends them all.
		final ArrayList<ContentProviderOperation> ops = operations();
		final Iterator<WDRappelRDV> reminder = reminders != null ? reminders.iterator()
				: null;
		if( reminder != null )
		{
			while( reminder.hasNext() )
			{
				WDRappelRDV r = reminder.next();
				// New reminders (id < 0) are inserted and existing ones marked deleted are
				// removed; any other reminder is left untouched.
				if( r.getId() < 0 )
				{
					ops.add( r.insertOperation( eventId ).build() );
				}
				else if( r.isDeleted() )
				{
					ops.add( r.deleteOperation().build() );
				}
			}
		}
		try
		{
			if( !ops.isEmpty() )
			{
				ApplicationManager
						.getInstance()
						.getContentResolver()
						.applyBatch( keys[ 8 ], ops );
			}
		}
		catch( Exception e )
		{
			throw new RepetitionError(
					MessageFormatter.format( keys[ 34 ] ),
					e.getMessage() );
		}
		// loadById resets and rereads, so later reads come from the provider.
		loadById( eventId );
	}

	private final ContentProviderOperation buildUpdate( String pChamp, Object pValeur )
	{
		// One-column update addressed to this event's row by id.
		return ContentProviderOperation.newUpdate(
				ContentUris.withAppendedId( CalendarContract.Events.CONTENT_URI, eventId ) )
				.withValue( pChamp, pValeur )
				.build();
	}

	/**
	 * Builds one update operation setting each field name to the value at the
	 * same index.
	 */
	private final ContentProviderOperation buildUpdateBatch( String[] pChampNom, Object[] pValue )
	{
		// Pairs beyond the shorter array are ignored, so 3 names and 2 values set 2 columns.
		ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(
				ContentUris.withAppendedId( CalendarContract.Events.CONTENT_URI, eventId ) );
		final int l = Math.min( pChampNom.length, pValue.length );
		for( int i = 0; i < l; i++ )
		{
			builder.withValue( pChampNom[ i ], pValue[ i ] );
		}
		return builder.build();
	}
	ContentValues[] buildAttendeeValues( long lEventId )
	{
		// Null or empty attendees give null. Each entry from StringUtils.split is cut at its first
		// tab: "ann\tx" gives "ann" and "x", while "ann" or "ann\t" gives "ann" and "".
		if( !StringUtils.isEmpty( attendees ) )
		{
			final String[] invites = StringUtils.split( attendees );
			final int l = invites.length;
			final ContentValues[] retour = new ContentValues[ l ];
			for( int i = 0; i < l; i++ )
			{
				String invite = invites[ i ];
				int pIndex = invite.indexOf( "\t" );
				final String nom = pIndex >= 0 ? invite.substring( 0, pIndex )
						: invite;
				final String complement = pIndex >= 0
						&& pIndex < invite.length() - 1 ? invite.substring( pIndex + 1 ) : ""; //$NON-NLS-1$
				final ContentValues values = new ContentValues();
				values.put( keys[ 27 ], String.valueOf( lEventId ) );
				values.put( keys[ 20 ], nom );
				values.put( keys[ 19 ], complement );
				values.put( keys[ 25 ], Integer.valueOf( 0 ) );
				values.put( keys[ 26 ], Integer.valueOf( 0 ) );
				values.put( keys[ 26 ], Integer.valueOf( 3 ) );
				retour[ i ] = values;
			}
			return retour;
		}
		return null;
	}

	/**
	 * A repeating appointment stands for all its occurrences: it is not moved as one appointment.
	 */
	public final boolean isLocked( boolean withComputing )
	{
		// Passing true also requires the repetition pattern to be computable.
		return hasRepetition( withComputing );
	}

	/**
	 * @return the column of the calendar provider that this class names at the index: 4 the calendar of an event, 27
	 *         the event of an attendee
	 */
	public static String getColumnName( int index )
	{
		// Direct array lookup; an index outside the table throws ArrayIndexOutOfBoundsException.
		return keys[ index ];
	}
}
