/*
 * Converts between iCalendar date text and DateTimeValue, turning universal times into the
 * device's local time on reading.
 */
package fr.pcsoft.wdjava.agenda;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Dates as iCalendar writes them: "YYYYMMDD", or "YYYYMMDDTHHMMSS" in local time, or with a final "Z" in universal time
 * (read into local time).
 */
final class DateConverter implements Converter<DateTimeValue>
{
	@Override
	public DateTimeValue parse( String text )
	{
		String s = text.trim();
		try
		{
			int year = Integer.parseInt( s.substring( 0, 4 ) );
			int month = Integer.parseInt( s.substring( 4, 6 ) );
			int day = Integer.parseInt( s.substring( 6, 8 ) );
			// A text shorter than 15 characters, or one without 'T' at index 8, is read as a date
			// alone. So an 8-character "YYYYMMDD" text gives a value with no time.
			if( s.length() < 15 || s.charAt( 8 ) != 'T' )
				return new DateTimeValue( year, month, day );
			int hour = Integer.parseInt( s.substring( 9, 11 ) );
			int minute = Integer.parseInt( s.substring( 11, 13 ) );
			int second = Integer.parseInt( s.substring( 13, 15 ) );
			if( !s.endsWith( "Z" ) )
				return new DateTimeValue( year, month, day, hour, minute, second );
			// The UTC calendar is cleared and then set field by field, so no part of the current
			// time leaks into its milliseconds. It is then read back in the default zone. In a
			// zone one hour ahead, 23:30:00Z becomes 00:30:00 on the next day.
			Calendar utc = Calendar.getInstance( TimeZone.getTimeZone( "UTC" ) );
			utc.clear();
			utc.set( year, month - 1, day, hour, minute, second );
			Calendar local = Calendar.getInstance();
			local.setTimeInMillis( utc.getTimeInMillis() );
			return new DateTimeValue( local.get( Calendar.YEAR ), local.get( Calendar.MONTH ) + 1, local.get( Calendar.DAY_OF_MONTH ),
					local.get( Calendar.HOUR_OF_DAY ), local.get( Calendar.MINUTE ), local.get( Calendar.SECOND ) );
		}
		catch( RuntimeException e )
		{
			// A text too short for its fields, or with non-digits in them, gives null instead of
			// throwing.
			return null;
		}
	}

	@Override
	public String format( DateTimeValue value )
	{
		if( value == null )
			return "";
		String date = String.format( "%04d%02d%02d", value.getYear(), value.getMonth(), value.getDay() );
		// Output is always in local time with no "Z". A universal time that was read in is
		// therefore written back shifted into local time.
		return value.hasTime() ? date + String.format( "T%02d%02d%02d", value.getHour(), value.getMinute(), value.getSecond() ) : date;
	}
}
