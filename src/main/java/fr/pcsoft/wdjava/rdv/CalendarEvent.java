/*
 * Holds one calendar event's title, description, location, time zone, all-day flag, start and end.
 * The fields are filled either from the current hour with a one-hour length, or from a row of a
 * database Cursor. The Cursor's column names come by index from the strings table, which the
 * static block fills once at class load. Other classes of the package read the fields directly, as
 * CalendarIntentTask does with the dates, description and location.
 */
package fr.pcsoft.wdjava.rdv;

import android.database.Cursor;

import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.utils.DateTimeUtils;
import fr.pcsoft.wdjava.database.utils.CursorUtils;

import java.util.Date;
import java.util.TimeZone;

class CalendarEvent implements Cloneable
{
	String title = "";
	String description = "";
	WDDateHeure startDate = null;
	WDDateHeure endDate = null;
	String timeZoneId = "";
	String location = "";
	boolean allDay = false;
	String owner = "";
	String category = "";

	/**
	 * Only title, description, location and time zone become null; the dates, allDay, owner and
	 * category keep their values.
	 */
	public void clear()
	{
		title = null;
		description = null;
		location = null;
		timeZoneId = null;
	}
	
	/**
	 * Object.clone makes a shallow copy, so the copy shares the same startDate and endDate objects
	 * with the original.
	 */
	@Override
	public CalendarEvent clone()
	{
		CalendarEvent evt = null;
		try
		{
			evt = (CalendarEvent) super.clone();
		}
		catch(CloneNotSupportedException e)
		{
			return null;
		}
		return evt;
	}

	/**
	 * Minute, second and millisecond are zeroed, e.g. 14:37:12.500 becomes 14:00:00.000; the end
	 * is a clone plus one hour, 15:00:00.000.
	 */
	CalendarEvent()
	{
		startDate = (WDDateHeure) ObjectAllocator.allocate( 26, DateTimeUtils.getTodayString() );
		startDate.setMinute( 0 );
		startDate.setSecond( 0 );
		startDate.setMillisecond( 0 );

		endDate = (WDDateHeure) startDate.getClone();
		endDate.addHours( 1 );
		timeZoneId = TimeZone.getDefault().getID();
	}
	
	/**
	 * Missing text columns become "" and a missing zone becomes the device default; that zone
	 * formats both timestamps.
	 */
	CalendarEvent(Cursor c, boolean fromCalendarBrowser)
	{
		title = CursorUtils.getString( c, strings[5]);
		if (title == null)
		{
			title = "";
		}

		description = CursorUtils.getString( c, strings[1]);
		if (description == null)
		{
			description = "";
		}

		timeZoneId = CursorUtils.getString( c, strings[4]);
		if (timeZoneId == null)
		{
			timeZoneId = TimeZone.getDefault().getID();
		}
		TimeZone tz = TimeZone.getTimeZone(timeZoneId);

		location = CursorUtils.getString( c, strings[2]);
		if (location == null)
		{
			location = "";
		}

		allDay = CursorUtils.getBoolean( c, strings[8]);

		// On récupère la date heure début
		long startLong = CursorUtils.getLong( c, fromCalendarBrowser ? strings[3] : strings[0]);
		// fromCalendarBrowser selects the start/end columns: strings[3] and strings[7] when true,
		// strings[0] and strings[6] otherwise.
		startDate = (WDDateHeure) ObjectAllocator.allocate( 26,  DataConversions.formatDateWithZone(new Date(startLong), tz));
		
		// On récupère la date heure fin
		long endLong = CursorUtils.getLong( c, fromCalendarBrowser ? strings[7] : strings[6]);
		endDate = (WDDateHeure) ObjectAllocator.allocate( 26,  DataConversions.formatDateWithZone(new Date(endLong), tz));
	}
	private static final String[] strings;
	static
	{
		String[] id=new String[9];
		int i=0;
		id[i++] = decodeString(stringToChars(""));
		id[i++] = decodeString(stringToChars(""));
		id[i++] = decodeString(stringToChars(""));
		id[i++] = decodeString(stringToChars(""));
		id[i++] = decodeString(stringToChars(""));
		id[i++] = decodeString(stringToChars(""));
		id[i++] = decodeString(stringToChars(""));
		id[i++] = decodeString(stringToChars(""));
		id[i++] = decodeString(stringToChars(""));
		strings=id;
	}
	// Décodage XOR des chaînes
	private static String decodeString(char[] x)
	{
		// Each char is XORed with one of five keys chosen by its position modulo 5; the result is
		// interned.
		for (int i = 0, l = x.length, m; i < l; i++)
		{
			x[i] ^= (m = i % 5) == 0 ? 117
				: m == 1 ? 9
					: m == 2 ? 34
						: m == 3 ? 29
							: 60;
		}
		return new String(x).intern();
	}
	private static char[] stringToChars(String x)
	{
		final char[] xl = x.toCharArray();
		if (xl.length == 1)
		{
			xl[0] ^= 60;
		}
		return xl;
	}
}
