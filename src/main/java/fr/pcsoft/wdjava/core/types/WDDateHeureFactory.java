/*
 * Supplies WDDateHeure objects through ObjectCreator, with each create call returning a new
 * default-constructed instance.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDDateHeureFactory implements ObjectCreator<WDDateHeure>
{
	/**
	 * Constructeur 
	 */
	WDDateHeureFactory()
	{
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.allocation.ObjectCreator#create()
	 */
	@Override
	public WDDateHeure create() 
	{
		return new WDDateHeure();
	}
}
