/*
 * Supplies WDChaineA objects through ObjectCreator, with each create call returning a new
 * default-constructed instance.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDChaineAFactory implements ObjectCreator<WDChaineA>
{
	/**
	 * Constructeur 
	 */
	WDChaineAFactory()
	{
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.allocation.ObjectCreator#create()
	 */
	@Override
	public WDChaineA create() 
	{
		return new WDChaineA();
	}

}
