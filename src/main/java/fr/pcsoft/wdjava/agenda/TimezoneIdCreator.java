/*
 * Builds TimezoneId properties through the PropertyCreator interface, either empty or from a value
 * text and its parameters.
 */
package fr.pcsoft.wdjava.agenda;

final class TimezoneIdCreator implements PropertyCreator<WDICalendar.TimezoneId>
{
	@Override
	public WDICalendar.TimezoneId create()
	{
		return new WDICalendar.TimezoneId();
	}

	@Override
	public WDICalendar.TimezoneId create( String value, ICalParameters parameters )
	{
		return new WDICalendar.TimezoneId( value, parameters );
	}
}
