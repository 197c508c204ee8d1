/*
 * Makes DateTimeStamp properties, either blank or from a content line's value and its parameters,
 * passed on unchanged.
 */
package fr.pcsoft.wdjava.agenda;

final class DateTimeStampCreator implements PropertyCreator<WDICalendar.DateTimeStamp>
{
	@Override
	public WDICalendar.DateTimeStamp create()
	{
		return new WDICalendar.DateTimeStamp();
	}

	@Override
	public WDICalendar.DateTimeStamp create( String value, ICalParameters parameters )
	{
		return new WDICalendar.DateTimeStamp( value, parameters );
	}
}
