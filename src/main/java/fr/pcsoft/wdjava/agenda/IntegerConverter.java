/*
 * Reads an integer from trimmed text, giving 0 for text that is not a number, and writes it back
 * in decimal.
 */
package fr.pcsoft.wdjava.agenda;

final class IntegerConverter implements Converter<Integer>
{
	@Override
	public Integer parse( String text )
	{
		try
		{
			return Integer.valueOf( text.trim() );
		}
		catch( NumberFormatException e )
		{
			return 0;
		}
	}

	@Override
	public String format( Integer value )
	{
		return String.valueOf( value );
	}
}
