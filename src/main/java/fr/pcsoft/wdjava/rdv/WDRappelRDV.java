package fr.pcsoft.wdjava.rdv;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.provider.CalendarContract;

import fr.pcsoft.wdjava.core.poo.VariableBase;

/**
 * A reminder of an appointment in the device's calendar: an alert at the appointment's start.
 */
public class WDRappelRDV extends VariableBase
{
	private long id = -1;
	private boolean deleted = false;

	public final long getId()
	{
		return id;
	}

	public final boolean isDeleted()
	{
		return deleted;
	}

	/**
	 * The reminder is no longer the one the calendar holds.
	 */
	public final void reset()
	{
		id = -1;
		deleted = false;
	}

	final ContentProviderOperation.Builder insertOperation( long eventId )
	{
		return ContentProviderOperation.newInsert( CalendarContract.Reminders.CONTENT_URI )
				.withValue( WDRendezVous.getColumnName( 27 ), eventId )
				.withValue( CalendarContract.Reminders.MINUTES, 0 )
				.withValue( CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT );
	}

	final ContentProviderOperation.Builder deleteOperation()
	{
		return ContentProviderOperation.newDelete( ContentUris.withAppendedId( CalendarContract.Reminders.CONTENT_URI, id ) );
	}
}
