/*
 * Supplies WDEntier2 objects through ObjectCreator, with each create call returning a new
 * default-constructed instance.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDEntier2Factory implements ObjectCreator<WDEntier2>
{
	/**
	 * Constructeur 
	 */
	WDEntier2Factory()
	{
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.allocation.ObjectCreator#create()
	 */
	@Override
	public WDEntier2 create() 
	{
		return new WDEntier2();
	}

}
