/*
 * Makes DateEnd properties, either blank or from a content line's value and its parameters.
 */
package fr.pcsoft.wdjava.agenda;

final class DateEndCreator implements PropertyCreator<WDICalendar.DateEnd>
{
	@Override
	public WDICalendar.DateEnd create()
	{
		return new WDICalendar.DateEnd();
	}

	@Override
	public WDICalendar.DateEnd create( String value, ICalParameters parameters )
	{
		return new WDICalendar.DateEnd( value, parameters );
	}
}
