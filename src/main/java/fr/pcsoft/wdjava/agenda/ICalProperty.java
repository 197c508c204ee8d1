package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * A property of an iCalendar component: its tag, parameters and value, and the property of an appointment it stands for.
 *
 * @param <T> the value type
 */
abstract class ICalProperty<T>
{
	protected ICalParameters parameters = null;
	private ElementNode owner = null;

	protected ICalProperty()
	{
	}

	public ICalParameters getParameters()
	{
		return parameters;
	}

	public void setOwner( ElementNode owner )
	{
		this.owner = owner;
	}

	public ElementNode getParent()
	{
		return owner;
	}

	/**
	 * @return the property of an appointment this one stands for, or null.
	 */
	protected abstract EWDPropriete getProperty();

	protected abstract String getTagName();

	protected abstract Converter<T> getValueFactory();

	public abstract String formatValue();

	public abstract boolean isUnset();

	/**
	 * Sets the value from the appointment's property.
	 */
	public abstract void readFromObject( WDObjet objet );

	/**
	 * Gives the value to the appointment's property.
	 */
	protected abstract void applyToObject( WDObjet objet );

	@Override
	public String toString()
	{
		return formatValue();
	}
}
