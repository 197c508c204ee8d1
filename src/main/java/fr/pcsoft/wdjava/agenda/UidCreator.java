/*
 * Builds Uid properties, either empty or from a value text and its parameters, via
 * PropertyCreator.
 */
package fr.pcsoft.wdjava.agenda;

final class UidCreator implements PropertyCreator<WDICalendar.Uid>
{
	@Override
	public WDICalendar.Uid create()
	{
		return new WDICalendar.Uid();
	}

	@Override
	public WDICalendar.Uid create( String value, ICalParameters parameters )
	{
		return new WDICalendar.Uid( value, parameters );
	}
}
