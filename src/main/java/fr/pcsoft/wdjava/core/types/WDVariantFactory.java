/*
 * Supplies WDVariant objects through ObjectCreator, with each create call returning a new
 * default-constructed instance.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDVariantFactory implements ObjectCreator<WDVariant>
{
	
	/**
	 * Constructeur 
	 */
	WDVariantFactory()
	{
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.allocation.ObjectCreator#create()
	 */
	@Override
	public WDVariant create() 
	{
		return new WDVariant();
	}

}
