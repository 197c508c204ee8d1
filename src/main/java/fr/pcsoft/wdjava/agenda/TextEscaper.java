/*
 * Converter for text values that hands parsing to WDICalendar.unescapeText and formatting to
 * WDICalendar.escapeText.
 */
package fr.pcsoft.wdjava.agenda;

final class TextEscaper implements Converter<String>
{
	@Override
	public String parse( String text )
	{
		return WDICalendar.unescapeText( text );
	}
	
	@Override
	public String format( String value )
	{
		return escape( value );
	}
	
	public String escape( String value )
	{
		return WDICalendar.escapeText( value );
	}
}
