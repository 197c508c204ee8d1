/*
 * Holds a text property value that is parsed through the shared string converter and copied
 * between the property and an object.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.StringUtils;

/**
 * A property whose value is a text.
 */
abstract class TextProperty extends TypedValue<String>
{
	protected TextProperty()
	{
	}

	protected TextProperty( String value, ICalParameters params )
	{
		super( value, params );
	}

	@Override
	protected String createDefaultValue()
	{
		// A new property starts with no text, and isUnset treats this null the same as an empty
		// string.
		return null;
	}

	@Override
	protected Converter<String> getValueFactory()
	{
		return WDICalendar.stringConverter;
	}

	@Override
	public boolean isUnset()
	{
		return StringUtils.isEmpty( value );
	}

	@Override
	public void readFromObject( WDObjet objet )
	{
		// Takes the object's whole value as text, whatever its kind.
		setValue( objet.getString() );
	}

	@Override
	protected void applyToObject( WDObjet objet )
	{
		EWDPropriete property = getProperty();
		// When the subclass maps no property, the object is left unchanged.
		if( property != null )
			objet.setProp( property, value );
	}
}
