package fr.pcsoft.wdjava.agenda;

/**
 * A calendar user's address as iCalendar writes it, a "mailto:" URI; a plain address is read too.
 */
final class AddressConverter implements Converter<AddressValue>
{
	private static final String SCHEME = "mailto:";

	@Override
	public AddressValue parse( String text )
	{
		String s = text.trim();
		if( s.regionMatches( true, 0, SCHEME, 0, SCHEME.length() ) )
			s = s.substring( SCHEME.length() );
		return new AddressValue( null, s );
	}

	@Override
	public String format( AddressValue value )
	{
		return value == null ? "" : SCHEME + value.getAddress();
	}
}
