/*
 * Creates WDContactSource objects for the allocation framework, one new instance per create call.
 */
package fr.pcsoft.wdjava.contact;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

/**
 * Allocateur de WDContactSource.
 */
final class ContactSourceAllocator implements ObjectCreator<WDContactSource> 
{
	@Override
	public WDContactSource create()
	{
		return(new WDContactSource());
	}
}
