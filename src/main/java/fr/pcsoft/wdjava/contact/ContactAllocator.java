/*
 * Lets the allocation framework create WDContact objects: it reports WDContact as the class and as
 * non-dynamic, builds each instance with the no-argument constructor and returns type code 111.
 */
package fr.pcsoft.wdjava.contact;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;

/**
 * Allocateur de WDContact.
 */
final class ContactAllocator implements IWDAllocateur
{
	@Override
	public Class getClasseWD()
	{
		return(WDContact.class);
	}
	
	@Override
	public boolean isDynamique()
	{
		return(false);
	}
	
	@Override
	public WDObjet creerInstance()
	{
		return(new WDContact());
	}
	
	@Override
	public int getTypeWL()
	{
		return 111;
	}
	
}
