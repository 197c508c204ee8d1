package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.ui.ChampObjet;

import java.util.Comparator;

/**
 * Ordre de navigation des objets d'un conteneur : celui des champs (FocusOrderComparator), les autres objets à égalité.
 */
public class NavigationOrderComparator implements Comparator<ChampObjet>
{
	private final FocusOrderComparator ordreChamps = new FocusOrderComparator(null);

	@Override
	public int compare(ChampObjet premier, ChampObjet second)
	{
		if(premier instanceof ChampAnchorable && second instanceof ChampAnchorable)
			return ordreChamps.compare((ChampAnchorable) premier, (ChampAnchorable) second);
		return 0;
	}
}
