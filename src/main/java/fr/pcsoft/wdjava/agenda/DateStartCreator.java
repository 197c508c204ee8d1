/*
 * Makes DateStart properties, either blank or from a content line's value and its parameters.
 */
package fr.pcsoft.wdjava.agenda;

final class DateStartCreator implements PropertyCreator<WDICalendar.DateStart>
{
	@Override
	public WDICalendar.DateStart create()
	{
		return new WDICalendar.DateStart();
	}

	@Override
	public WDICalendar.DateStart create( String value, ICalParameters parameters )
	{
		return new WDICalendar.DateStart( value, parameters );
	}
}
