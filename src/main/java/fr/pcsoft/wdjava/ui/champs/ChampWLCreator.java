package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

/**
 * Créateur des variables de type Champ : elles ne désignent encore aucun champ.
 */
final class ChampWLCreator implements ObjectCreator<WDChampWL>
{
	@Override
	public WDChampWL create()
	{
		return new WDChampWL();
	}
}
