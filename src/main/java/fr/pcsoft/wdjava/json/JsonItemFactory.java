package fr.pcsoft.wdjava.json;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;

/**
 * Crée les éléments d'un tableau JSON : chacun est une valeur {@link WDJSON}.
 */
final class JsonItemFactory implements IWDAllocateur
{
	@Override
	public WDObjet creerInstance()
	{
		return new WDJSON();
	}

	@Override
	public boolean isDynamique()
	{
		return false;
	}

	@Override
	public Class getClasseWD()
	{
		return WDJSON.class;
	}

	@Override
	public int getTypeWL()
	{
		return 2066;
	}
}
