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
		colonne = params;
	}

	/** The control keeps its value from one run to the next. */
	protected boolean persistant = false;

	public boolean isPersistant()
	{
		return persistant;
	}

	protected void setPersistant(boolean persistant)
	{
		this.persistant = persistant;
	}

	/** Saves the value of a persistent control. */
	public void sauverValeur()
	{
	}

	/** Gives back the saved value of a persistent control; false when there is none. */
	public boolean restaurerValeur()
	{
		return false;
	}
}
