/*
 * Tells an array how to make its calendar elements. Each element is a new WDAgenda of a fixed,
 * non-dynamic type, reported with WDAgenda as its class and 2026 as its type number.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;

/**
 * Makes the elements of an array of calendars.
 */
public final class CalendrierElementFactory implements IWDAllocateur
{
	@Override
	public WDObjet creerInstance()
	{
		return new WDAgenda();
	}

	@Override
	public boolean isDynamique()
	{
		return false;
	}

	@Override
	public Class getClasseWD()
	{
		return WDAgenda.class;
	}

	@Override
	public int getTypeWL()
	{
		return 2026;
	}
}
