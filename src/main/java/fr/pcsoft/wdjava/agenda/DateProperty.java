/*
 * Holds a DateTimeValue that is read and written through the shared date converter. It is copied
 * from an appointment's date-time value and given back to the appointment's property as a
 * date-time text.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.types.WDDateHeure;

/**
 * A property whose value is a date or a date and time.
 */
abstract class DateProperty extends TypedValue<DateTimeValue>
{
	protected DateProperty()
	{
	}

	protected DateProperty( String value, ICalParameters params )
	{
		super( value, params );
	}

	@Override
	protected DateTimeValue createDefaultValue()
	{
		return null;
	}

	@Override
	protected Converter<DateTimeValue> getValueFactory()
	{
		return WDICalendar.dateConverter;
	}

	@Override
	public boolean isUnset()
	{
		return value == null;
	}

	@Override
	public void readFromObject( WDObjet objet )
	{
		WDDateHeure date = objet.checkType( WDDateHeure.class );
		// A value that is not a date-time is first turned into one from its text.
		if( date == null )
			date = (WDDateHeure)ObjectAllocator.allocate( 26, objet.getString() );
		String s = date.getString();
		// The date-time text is cut by position as YYYYMMDDHHMMSS. The resulting value therefore
		// always has a time, which is 000000 for a date given alone.
		setValue( new DateTimeValue( Integer.parseInt( s.substring( 0, 4 ) ), Integer.parseInt( s.substring( 4, 6 ) ),
				Integer.parseInt( s.substring( 6, 8 ) ), Integer.parseInt( s.substring( 8, 10 ) ),
				Integer.parseInt( s.substring( 10, 12 ) ), Integer.parseInt( s.substring( 12, 14 ) ) ) );
	}

	@Override
	protected void applyToObject( WDObjet objet )
	{
		EWDPropriete property = getProperty();
		if( property != null && value != null )
			objet.setProp( property, value.toDateHeure() );
	}
}
