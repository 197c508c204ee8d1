/*
 * Holds a list of strings that is read from and written to a comma-separated value through
 * WDICalendar's split and join helpers. The list is exchanged with the appointment as a single
 * text.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A property whose value is a list of texts separated by commas; the appointment holds them in one text.
 */
abstract class ListProperty extends TypedValue<List<String>>
{
	private static final Converter<List<String>> listConverter = new Converter<List<String>>()
	{
		@Override
		public List<String> parse( String text )
		{
			return WDICalendar.splitValues( text, ',', WDICalendar.stringConverter );
		}

		@Override
		public String format( List<String> value )
		{
			return WDICalendar.joinValues( value, ',', WDICalendar.stringConverter );
		}
	};

	protected ListProperty()
	{
	}

	protected ListProperty( String value, ICalParameters params )
	{
		super( value, params );
	}

	@Override
	protected List<String> createDefaultValue()
	{
		// The default is an empty list rather than null, so a new property starts unset but can be
		// added to.
		return new ArrayList<String>();
	}

	@Override
	protected Converter<List<String>> getValueFactory()
	{
		return listConverter;
	}

	@Override
	public boolean isUnset()
	{
		return value == null || value.isEmpty();
	}

	@Override
	public void readFromObject( WDObjet objet )
	{
		List<String> list = new ArrayList<String>();
		// The appointment's text becomes one entry and is not split on commas. An empty text gives
		// an empty list, which isUnset reports as unset.
		if( !StringUtils.isEmpty( objet.getString() ) )
			list.add( objet.getString() );
		setValue( list );
	}

	@Override
	protected void applyToObject( WDObjet objet )
	{
		EWDPropriete property = getProperty();
		if( property != null && value != null )
			objet.setProp( property, String.join( ",", value ) );
	}
}
