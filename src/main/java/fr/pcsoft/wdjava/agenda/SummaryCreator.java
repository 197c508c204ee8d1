/*
 * Builds Summary properties through the PropertyCreator interface, either empty or from a value
 * text and its parameters.
 */
package fr.pcsoft.wdjava.agenda;

final class SummaryCreator implements PropertyCreator<WDICalendar.Summary>
{
	@Override
	public WDICalendar.Summary create()
	{
		return new WDICalendar.Summary();
	}

	@Override
	public WDICalendar.Summary create( String value, ICalParameters parameters )
	{
		return new WDICalendar.Summary( value, parameters );
	}
}
