package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * Outils d'allocation des valeurs.
 */
public final class AllocationUtils
{
	private AllocationUtils()
	{
	}

	/** Indice (base 1) d'un élément, en valeur. */
	public static WDObjet createIndex(int indice)
	{
		return new WDEntier4(indice);
	}
}
