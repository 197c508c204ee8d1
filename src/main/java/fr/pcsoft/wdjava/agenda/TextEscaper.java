package fr.pcsoft.wdjava.agenda;

final class TextEscaper implements TextConverter
{
	@Override
	public String unescape( String text )
	{
		return WDICalendar.unescapeText( text );
	}
	
	@Override
	public String toText( Object value )
	{
		return escape( (String)value );
	}
	
	public String escape( String value )
	{
		return WDICalendar.escapeText( value );
	}
}
