package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.KeyValueEntry;
import fr.pcsoft.wdjava.core.KeyValueItem;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Propriété nommée d'une collection associative : son nom et la valeur qu'elle tient. La valeur de la propriété
 * est celle qu'elle tient ; lui affecter une valeur la remplace.
 */
public class WDPropertyBase extends WDObjet implements KeyValueEntry<String, WDObjet>, KeyValueItem
{
	protected String name;
	protected WDObjet value;

	public WDPropertyBase(String name, WDObjet value)
	{
		this.name = name;
		this.value = value;
	}

	protected void setName(String name)
	{
		this.name = name;
	}

	@Override
	public String getKey()
	{
		return name;
	}

	@Override
	public WDObjet getValue()
	{
		return value;
	}

	@Override
	public boolean hasKey()
	{
		return name != null;
	}

	@Override
	public boolean isValid()
	{
		return value != null;
	}

	@Override
	public boolean isSerializable()
	{
		return true;
	}

	@Override
	public int getTypeVar()
	{
		return value != null ? value.getTypeVar() : 0;
	}

	@Override
	public WDObjet getValeur()
	{
		return value != null ? value.getValeur() : WDObjet.NULL;
	}

	@Override
	public String getString()
	{
		return value != null ? value.getString() : "";
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		value = valeur.getValeur().getClone();
	}
}
