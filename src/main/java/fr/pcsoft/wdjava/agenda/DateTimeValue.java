/*
 * Keeps a date's fields exactly as given, with no range checks, plus a flag telling whether a time
 * of day is part of the value.
 */
package fr.pcsoft.wdjava.agenda;

/**
 * A date, with or without a time of day (local time).
 */
final class DateTimeValue
{
	private final int year, month, day, hour, minute, second;
	private final boolean withTime;

	DateTimeValue( int year, int month, int day )
	{
		// A date alone stores zeros for the time with withTime false, so hasTime can tell it apart
		// from midnight.
		this( year, month, day, 0, 0, 0, false );
	}

	DateTimeValue( int year, int month, int day, int hour, int minute, int second )
	{
		this( year, month, day, hour, minute, second, true );
	}

	private DateTimeValue( int year, int month, int day, int hour, int minute, int second, boolean withTime )
	{
		this.year = year;
		this.month = month;
		this.day = day;
		this.hour = hour;
		this.minute = minute;
		this.second = second;
		this.withTime = withTime;
	}

	public boolean hasTime()
	{
		return withTime;
	}

	public int getYear()
	{
		return year;
	}

	public int getMonth()
	{
		return month;
	}

	public int getDay()
	{
		return day;
	}

	public int getHour()
	{
		return hour;
	}

	public int getMinute()
	{
		return minute;
	}

	public int getSecond()
	{
		return second;
	}

	/**
	 * @return the value as a date-time of the language: "YYYYMMDDHHMMSS000".
	 */
	public String toDateHeure()
	{
		// A date alone also gives 000000 for its time. A time of 9:05:07 gives 090507, followed by
		// 000 for the milliseconds.
		return String.format( "%04d%02d%02d%02d%02d%02d000", year, month, day, hour, minute, second );
	}
}
