package fr.pcsoft.wdjava.agenda;

/**
 * A recurrence rule as iCalendar writes it: "FREQ=DAILY", "FREQ=WEEKLY" or "FREQ=MONTHLY", then ";UNTIL=" and a date
 * when it ends; the other parts of a rule are not read.
 */
final class RecurrenceConverter implements Converter<RecurrenceValue>
{
	private static final String[] FREQUENCIES = { "DAILY", "WEEKLY", "MONTHLY" };

	@Override
	public RecurrenceValue parse( String text )
	{
		RecurrenceValue value = new RecurrenceValue();
		for( String part : text.split( ";" ) )
		{
			int eq = part.indexOf( '=' );
			if( eq < 0 )
				continue;
			String name = part.substring( 0, eq ).trim();
			String v = part.substring( eq + 1 ).trim();
			if( name.equalsIgnoreCase( "FREQ" ) )
			{
				for( int i = 0; i < FREQUENCIES.length; i++ )
				{
					if( FREQUENCIES[i].equalsIgnoreCase( v ) )
						value.type = i + 1;
				}
			}
			else if( name.equalsIgnoreCase( "UNTIL" ) )
			{
				value.until = WDICalendar.dateConverter.parse( v );
			}
		}
		return value;
	}

	@Override
	public String format( RecurrenceValue value )
	{
		if( value == null || value.type < 1 || value.type > FREQUENCIES.length )
			return "";
		String rule = "FREQ=" + FREQUENCIES[value.type - 1];
		return value.until != null ? rule + ";UNTIL=" + WDICalendar.dateConverter.format( value.until ) : rule;
	}
}
