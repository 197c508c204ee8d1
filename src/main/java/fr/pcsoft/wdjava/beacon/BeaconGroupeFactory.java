/*
 * Creates empty WDBeaconGroupe instances and reports their class, a fixed WL type code, and that
 * the allocation is not dynamic.
 */
package fr.pcsoft.wdjava.beacon;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;

@SuppressWarnings({ "rawtypes", "javadoc" })
public class BeaconGroupeFactory implements IWDAllocateur
{
	@Override
	public WDObjet creerInstance()
	{
		return new WDBeaconGroupe();
	}

	@Override
	public Class getClasseWD()
	{
		return WDBeaconGroupe.class;
	}

	@Override
	public int getTypeWL()
	{
		// This is the same code that WDContactSourceAllocator returns.
		return 111;
	}

	@Override
	public boolean isDynamique()
	{
		return false;
	}
}
