/*
 * Makes attendees. When built from a content line, the value becomes the address, the parameters
 * are dropped and no name is set.
 */
package fr.pcsoft.wdjava.agenda;

final class AttendeeCreator implements PropertyCreator<WDICalendar.Attendee>
{
	@Override
	public WDICalendar.Attendee create()
	{
		return new WDICalendar.Attendee();
	}

	@Override
	public WDICalendar.Attendee create( String value, ICalParameters parameters )
	{
		return new WDICalendar.Attendee( value, null );
	}
}
