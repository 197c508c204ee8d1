/*
 * Supplies WDPoint objects through ObjectCreator, with each create call returning a new
 * default-constructed instance.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDPointFactory implements ObjectCreator<WDPoint>
{
	/**
	 * Constructeur 
	 */
	WDPointFactory()
	{
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.allocation.ObjectCreator#create()
	 */
	@Override
	public WDPoint create() 
	{
		return new WDPoint();
	}

}
