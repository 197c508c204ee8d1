/*
 * Supplies WDEntier1 objects through ObjectCreator, with each create call returning a new
 * default-constructed instance.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDEntier1Factory implements ObjectCreator<WDEntier1>
{
	/**
	 * Constructeur 
	 */
	WDEntier1Factory()
	{
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.allocation.ObjectCreator#create()
	 */
	@Override
	public WDEntier1 create() 
	{
		return new WDEntier1();
	}

}
