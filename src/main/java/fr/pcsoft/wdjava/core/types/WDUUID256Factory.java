/*
 * Supplies WDUUID256 objects through ObjectCreator, with each create call returning a new instance
 * that holds the empty key.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDUUID256Factory implements ObjectCreator<WDUUID256>
{
	/**
	 * Constructeur 
	 */
	WDUUID256Factory()
	{
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.allocation.ObjectCreator#create()
	 */
	@Override
	public WDUUID256 create() 
	{
		return new WDUUID256();
	}

}
