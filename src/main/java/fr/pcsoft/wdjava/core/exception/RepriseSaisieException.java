package fr.pcsoft.wdjava.core.exception;

import fr.pcsoft.wdjava.ui.ChampObjet;

/**
 * Interrompt le traitement en cours pour reprendre la saisie dans un champ.
 */
public class RepriseSaisieException extends RuntimeException
{
	private final ChampObjet champ;

	public RepriseSaisieException(ChampObjet champ)
	{
		super(champ.getName());
		this.champ = champ;
	}

	/**
	 * Champ où la saisie reprend.
	 */
	public ChampObjet getChamp()
	{
		return champ;
	}
}
