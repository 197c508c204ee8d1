/*
 * Builds Organizer properties, either empty or from a value text and its parameters.
 */
package fr.pcsoft.wdjava.agenda;

final class OrganizerCreator implements PropertyCreator<WDICalendar.Organizer>
{
	@Override
	public WDICalendar.Organizer create()
	{
		return new WDICalendar.Organizer();
	}

	@Override
	public WDICalendar.Organizer create( String value, ICalParameters parameters )
	{
		WDICalendar.Organizer organizer = new WDICalendar.Organizer( value, null );
		// The parameters are stored in the field after construction instead of going through the
		// constructor.
		organizer.parameters = parameters;
		return organizer;
	}
}
