/*
 * Supplies WDEntier4 objects through ObjectCreator, with each create call returning a new
 * default-constructed instance.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDEntier4Factory implements ObjectCreator<WDEntier4>
{
	/**
	 * Constructeur 
	 */
	WDEntier4Factory()
	{
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.allocation.ObjectCreator#create()
	 */
	@Override
	public WDEntier4 create()
	{
		return new WDEntier4();
	}

}
