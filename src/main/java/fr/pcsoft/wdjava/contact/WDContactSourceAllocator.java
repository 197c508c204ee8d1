/*
 * Creates empty WDContactSource instances as array elements, and reports their class, a
 * non-dynamic allocation and a fixed WL type code.
 */
package fr.pcsoft.wdjava.contact;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;

/**
 * Allocateur de WDContactSource (éléments d'un tableau).
 */
final class WDContactSourceAllocator implements IWDAllocateur
{
	@Override
	public Class getClasseWD()
	{
		return(WDContactSource.class);
	}
	
	@Override
	public boolean isDynamique()
	{
		return(false);
	}
	
	@Override
	public WDObjet creerInstance()
	{
		return(new WDContactSource());
	}
	
	@Override
	public int getTypeWL()
	{
		// This is the same code that BeaconGroupeFactory returns.
		return 111;
	}
	
}
