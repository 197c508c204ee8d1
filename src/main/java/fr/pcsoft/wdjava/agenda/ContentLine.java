package fr.pcsoft.wdjava.agenda;

/**
 * One content line of an iCalendar stream, as the parser reads it: name, parameters and value.
 */
final class ContentLine
{
	String name = null;
	String value = null;
	ICalParameters parameters = null;

	void reset()
	{
		name = null;
		value = null;
		parameters = null;
	}
}
