package fr.pcsoft.wdjava.ui.champs;

import android.util.SparseArray;

/**
 * Élément d'un champ liste : son libellé, son identifiant (valeur mémorisée) et ses propriétés d'affichage
 * (couleurs, police...), celles du champ quand il n'en a pas.
 */
public class ListItem
{
	private final ChampListe champ;
	private String libelle;
	private final String identifiant;
	private final SparseArray<Object> proprietes = new SparseArray<Object>();

	public ListItem(ChampListe champ, String libelle, String identifiant)
	{
		this.champ = champ;
		this.libelle = libelle;
		this.identifiant = identifiant;
	}

	public Object getProperty(int propriete)
	{
		return proprietes.get(propriete);
	}

	public void setProperty(int propriete, Object valeur)
	{
		proprietes.put(propriete, valeur);
	}

	/**
	 * Le libellé ; la valeur mémorisée quand <code>memorisee</code> et qu'il y en a une.
	 */
	public String getText(boolean memorisee)
	{
		return memorisee && identifiant != null ? identifiant : libelle;
	}

	@Override
	public String toString()
	{
		return libelle;
	}
}
