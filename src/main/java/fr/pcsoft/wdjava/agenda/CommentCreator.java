/*
 * Makes Comment properties, either blank or from a content line's value and its parameters.
 */
package fr.pcsoft.wdjava.agenda;

final class CommentCreator implements PropertyCreator<WDICalendar.Comment>
{
	@Override
	public WDICalendar.Comment create()
	{
		return new WDICalendar.Comment();
	}

	@Override
	public WDICalendar.Comment create( String value, ICalParameters parameters )
	{
		return new WDICalendar.Comment( value, parameters );
	}
}
