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
		return new WDICalendar.Organizer( value, null );
	}
}
