package fr.pcsoft.wdjava.agenda;

/**
 * Reads a value of an iCalendar property from its text and writes it back.
 *
 * @param <T> the value type
 */
interface Converter<T>
{
	T parse( String text );

	String format( T value );
}
