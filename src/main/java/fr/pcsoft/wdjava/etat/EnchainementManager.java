package fr.pcsoft.wdjava.etat;

import fr.pcsoft.wdjava.core.WDObjet;

import java.util.ArrayList;
import java.util.List;

/**
 * Enchaînement d'états : les états ajoutés, avec leurs paramètres, sont imprimés l'un après l'autre.
 */
public final class EnchainementManager
{
	private static final EnchainementManager instance = new EnchainementManager();

	private final List<WDEtat> etats = new ArrayList<WDEtat>();
	private final List<WDObjet[]> parametres = new ArrayList<WDObjet[]>();

	private EnchainementManager()
	{
	}

	public static EnchainementManager getInstance()
	{
		return instance;
	}

	public void add(WDEtat etat, WDObjet[] params)
	{
		etats.add(etat);
		parametres.add(params);
	}

	/**
	 * Imprime les états dans l'ordre de leur ajout ; l'enchaînement est ensuite vide.
	 */
	public void print()
	{
		List<WDEtat> aImprimer = new ArrayList<WDEtat>(etats);
		List<WDObjet[]> params = new ArrayList<WDObjet[]>(parametres);
		etats.clear();
		parametres.clear();
		for(int i = 0; i < aImprimer.size(); i++)
			aImprimer.get(i).print(params.get(i));
	}
}
