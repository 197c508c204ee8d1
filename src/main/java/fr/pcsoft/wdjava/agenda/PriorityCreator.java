/*
 * Builds Priority properties, either empty or from a value text with its parameters, for callers
 * that hold a PropertyCreator.
 */
package fr.pcsoft.wdjava.agenda;

final class PriorityCreator implements PropertyCreator<WDICalendar.Priority>
{
	@Override
	public WDICalendar.Priority create()
	{
		return new WDICalendar.Priority();
	}

	@Override
	public WDICalendar.Priority create( String value, ICalParameters parameters )
	{
		return new WDICalendar.Priority( value, parameters );
	}
}
