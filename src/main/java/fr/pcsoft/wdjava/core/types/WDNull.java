/*
 * Singleton WLanguage Null value: one private instance, reached through getInstance, reports
 * itself as null, with type code 0 and the string "null".
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * La valeur Null, écrite "null".
 */
public final class WDNull extends WDObjet
{
	private static final WDNull INSTANCE = new WDNull();

	private WDNull()
	{
	}

	public static WDNull getInstance()
	{
		return INSTANCE;
	}

	@Override
	public int getTypeVar()
	{
		return 0;
	}

	@Override
	public boolean isNull()
	{
		return true;
	}

	@Override
	public String getString()
	{
		return "null";
	}
}
