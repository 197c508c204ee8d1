/*
 * Makes Categories properties, either blank or from a content line's value, with the line's
 * parameters passed on unchanged.
 */
package fr.pcsoft.wdjava.agenda;

final class CategoriesCreator implements PropertyCreator<WDICalendar.Categories>
{
	@Override
	public WDICalendar.Categories create()
	{
		return new WDICalendar.Categories();
	}

	@Override
	public WDICalendar.Categories create( String value, ICalParameters parameters )
	{
		return new WDICalendar.Categories( value, parameters );
	}
}
