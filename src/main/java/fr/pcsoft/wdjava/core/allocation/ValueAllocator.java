package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * Gives the value of the language that holds a number returned to the window's code.
 */
public final class ValueAllocator
{
	private ValueAllocator()
	{
	}

	public static WDEntier4 allocate(int valeur)
	{
		return new WDEntier4(valeur);
	}
}
