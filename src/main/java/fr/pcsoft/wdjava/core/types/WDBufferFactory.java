/*
 * Supplies WDBuffer objects through ObjectCreator, with each create call returning a new
 * default-constructed instance.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDBufferFactory implements ObjectCreator<WDBuffer>
{
	/**
	 * Constructeur 
	 */
	WDBufferFactory()
	{
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.allocation.ObjectCreator#create()
	 */
	@Override
	public WDBuffer create() 
	{
		return new WDBuffer();
	}
}
