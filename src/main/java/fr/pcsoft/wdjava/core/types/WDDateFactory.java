/*
 * Supplies WDDate objects through ObjectCreator, with each create call returning a new
 * default-constructed instance.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDDateFactory implements ObjectCreator<WDDate>
{
	/**
	 * Constructeur 
	 */
	WDDateFactory()
	{
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.allocation.ObjectCreator#create()
	 */
	@Override
	public WDDate create() 
	{
		return new WDDate();
	}

}
