/*
 * Supplies WDEntier8 objects through ObjectCreator, with each create call returning a new
 * default-constructed instance.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDEntier8Factory implements ObjectCreator<WDEntier8>
{
	/**
	 * Constructeur 
	 */
	WDEntier8Factory()
	{
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.allocation.ObjectCreator#create()
	 */
	@Override
	public WDEntier8 create() 
	{
		return new WDEntier8();
	}

}
