/*
 * Makes Location properties, either blank or from a content line's value and its parameters.
 */
package fr.pcsoft.wdjava.agenda;

final class LocationCreator implements PropertyCreator<WDICalendar.Location>
{
	@Override
	public WDICalendar.Location create()
	{
		return new WDICalendar.Location();
	}

	@Override
	public WDICalendar.Location create( String value, ICalParameters parameters )
	{
		return new WDICalendar.Location( value, parameters );
	}
}
