package fr.pcsoft.wdjava.ui.champs;

/**
 * Base des champs affichés par une vue Android.
 */
public abstract class ChampBase extends ChampAnchorable
{
	protected ChampBase()
	{
	}

	protected ChampBase(String nom)
	{
		super(nom);
	}

	/**
	 * Champ créé pour une colonne de table, avec ses paramètres.
	 */
	protected ChampBase(fr.pcsoft.wdjava.ui.champs.table.colonne.ChampParams params)
	{
	}
}
