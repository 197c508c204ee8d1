/*
 * Supplies WDUUID objects through ObjectCreator, with each create call returning a new
 * default-constructed instance.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDUUIDFactory implements ObjectCreator<WDUUID>
{
	/**
	 * Constructeur 
	 */
	WDUUIDFactory()
	{
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.allocation.ObjectCreator#create()
	 */
	@Override
	public WDUUID create()
	{
		return new WDUUID();
	}

}
