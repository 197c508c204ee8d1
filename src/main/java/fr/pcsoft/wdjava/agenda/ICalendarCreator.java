package fr.pcsoft.wdjava.agenda;

/**
 * Makes a calendar that names the product that writes it.
 */
final class ICalendarCreator implements RecordCreator<WDICalendar.ICalendar>
{
	@Override
	public WDICalendar.ICalendar create()
	{
		WDICalendar.ICalendar calendar = new WDICalendar.ICalendar();
		calendar.addComponent( WDICalendar.ProductId.createNew() );
		return calendar;
	}
}
