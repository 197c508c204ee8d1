/*
 * Supplies WDBooleen objects through ObjectCreator, with each create call returning a new
 * default-constructed instance.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDBooleenFactory implements ObjectCreator<WDBooleen>
{
	/**
	 * Constructeur 
	 */
	WDBooleenFactory()
	{
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.allocation.ObjectCreator#create()
	 */
	@Override
	public WDBooleen create() 
	{
		return new WDBooleen();
	}

}
