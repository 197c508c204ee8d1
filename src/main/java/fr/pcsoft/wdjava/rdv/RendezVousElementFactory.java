/*
 * Allocator for arrays of appointments: each element is a new WDRendezVous, of a fixed,
 * non-dynamic type.
 */
package fr.pcsoft.wdjava.rdv;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;

/**
 * Makes the elements of an array of appointments.
 */
public final class RendezVousElementFactory implements IWDAllocateur
{
	@Override
	public WDObjet creerInstance()
	{
		// A fresh instance per call, so elements share no state.
		return new WDRendezVous();
	}

	@Override
	public boolean isDynamique()
	{
		return false;
	}

	@Override
	public Class getClasseWD()
	{
		return WDRendezVous.class;
	}

	@Override
	public int getTypeWL()
	{
		return 2027;
	}
}
