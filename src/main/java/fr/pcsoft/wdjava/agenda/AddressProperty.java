package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.StringUtils;

/**
 * A property whose value is a calendar user's address.
 */
abstract class AddressProperty extends TypedValue<AddressValue>
{
	protected AddressProperty()
	{
	}

	/**
	 * @param address the address as iCalendar writes it
	 * @param name the name shown for it, or null
	 */
	protected AddressProperty( String address, String name )
	{
		AddressValue parsed = WDICalendar.addressConverter.parse( address );
		setValue( new AddressValue( name, parsed.getAddress() ) );
	}

	@Override
	protected AddressValue createDefaultValue()
	{
		return null;
	}

	@Override
	protected Converter<AddressValue> getValueFactory()
	{
		return WDICalendar.addressConverter;
	}

	@Override
	public boolean isUnset()
	{
		return value == null || StringUtils.isEmpty( value.getAddress() );
	}

	@Override
	public void readFromObject( WDObjet objet )
	{
		setValue( WDICalendar.addressConverter.parse( objet.getString() ) );
	}

	@Override
	protected void applyToObject( WDObjet objet )
	{
		EWDPropriete property = getProperty();
		if( property != null && value != null )
			objet.setProp( property, value.toString() );
	}
}
