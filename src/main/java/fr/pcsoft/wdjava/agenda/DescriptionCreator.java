/*
 * Makes Description properties, either blank or from a content line's value and its parameters.
 */
package fr.pcsoft.wdjava.agenda;

final class DescriptionCreator implements PropertyCreator<WDICalendar.Description>
{
	@Override
	public WDICalendar.Description create()
	{
		return new WDICalendar.Description();
	}

	@Override
	public WDICalendar.Description create( String value, ICalParameters parameters )
	{
		return new WDICalendar.Description( value, parameters );
	}
}
