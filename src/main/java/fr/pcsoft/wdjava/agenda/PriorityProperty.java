/*
 * Holds a whole-number property value that is parsed and formatted by the shared integer
 * converter, with 0 as the default.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * A property whose value is a whole number; 0 is no value.
 */
abstract class PriorityProperty extends TypedValue<Integer>
{
	protected PriorityProperty()
	{
	}

	protected PriorityProperty( String value, ICalParameters params )
	{
		super( value, params );
	}

	@Override
	protected Integer createDefaultValue()
	{
		return 0;
	}

	@Override
	protected Converter<Integer> getValueFactory()
	{
		return WDICalendar.integerConverter;
	}

	@Override
	public boolean isUnset()
	{
		// A null value and an explicit 0 both count as unset, so a priority of 0 cannot be told
		// apart from no priority.
		return value == null || value.intValue() == 0;
	}

	@Override
	protected void applyToObject( WDObjet objet )
	{
		EWDPropriete property = getProperty();
		if( property != null )
			objet.setProp( property, value.intValue() );
	}
}
