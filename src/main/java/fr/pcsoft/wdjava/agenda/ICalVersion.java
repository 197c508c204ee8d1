/*
 * Maps the version text of a stream to a constant. get trims its input and returns null for any
 * text that is not a known version.
 */
package fr.pcsoft.wdjava.agenda;

/**
 * The versions of the format: 1.0 (vCalendar) and 2.0 (iCalendar).
 */
enum ICalVersion
{
	V1_0( "1.0" ),
	V2_0( "2.0" );

	private final String value;

	ICalVersion( String value )
	{
		this.value = value;
	}

	public String getValue()
	{
		return value;
	}

	public static ICalVersion get( String value )
	{
		for( ICalVersion v : values() )
		{
			if( v.value.equals( value.trim() ) )
				return v;
		}
		return null;
	}
}
