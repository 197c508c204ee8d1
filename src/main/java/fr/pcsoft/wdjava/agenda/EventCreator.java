/*
 * Makes a new Event component on each call to create.
 */
package fr.pcsoft.wdjava.agenda;

final class EventCreator implements RecordCreator<WDICalendar.Event>
{
	@Override
	public WDICalendar.Event create()
	{
		return new WDICalendar.Event();
	}
}
