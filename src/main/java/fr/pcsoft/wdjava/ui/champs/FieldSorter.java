package fr.pcsoft.wdjava.ui.champs;

import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.ui.ChampObjet;

/**
 * Les champs fils d'un objet, dans l'ordre de leur création, pour les énumérer un à un.
 */
public class FieldSorter
{
	private static FieldSorter dernier = null;

	private final ChampObjet cible;
	private final List<String> noms = new ArrayList<String>();

	private FieldSorter(ChampObjet cible)
	{
		this.cible = cible;
		if(cible instanceof ChampConteneur)
			for(ChampObjet fils : ((ChampConteneur)cible).getFils())
				noms.add(fils.getName());
		else
			for(java.util.Iterator<?> fils = cible.getLstFils(); fils.hasNext();)
				noms.add(((ChampObjet)fils.next()).getName());
	}

	/**
	 * Les fils de la cible : la liste est relue au début d'une énumération (<code>recalculer</code>), sinon la
	 * liste de l'énumération en cours sur la même cible sert encore.
	 */
	public static synchronized FieldSorter create(ChampObjet cible, int options, boolean recalculer)
	{
		if(recalculer || dernier == null || dernier.cible != cible)
			dernier = new FieldSorter(cible);
		return dernier;
	}

	public int count()
	{
		return noms.size();
	}

	/**
	 * Nom du fils d'indice donné (à partir de 0).
	 */
	public String getElement(int index) throws IndexOutOfBoundsException
	{
		return noms.get(index);
	}
}
