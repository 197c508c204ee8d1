/*
 * Builds RecurrenceRule properties, either empty or from the rule text and its parameters, and
 * hands both forms straight to the constructors.
 */
package fr.pcsoft.wdjava.agenda;

final class RecurrenceRuleCreator implements PropertyCreator<WDICalendar.RecurrenceRule>
{
	@Override
	public WDICalendar.RecurrenceRule create()
	{
		return new WDICalendar.RecurrenceRule();
	}

	@Override
	public WDICalendar.RecurrenceRule create( String value, ICalParameters parameters )
	{
		return new WDICalendar.RecurrenceRule( value, parameters );
	}
}
