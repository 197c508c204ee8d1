/*
 * Used as WDGPWUtilisateur.CREATOR; each call returns a new empty instance.
 */
package fr.pcsoft.wdjava.gpw;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class UtilisateurAllocator implements ObjectCreator<WDGPWUtilisateur>
{
	@Override
	public WDGPWUtilisateur create()
	{
		return new WDGPWUtilisateur();
	}
}
