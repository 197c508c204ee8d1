package fr.pcsoft.wdjava.core.exception;

import fr.pcsoft.wdjava.core.erreur.WDException;

/**
 * Paramètre d'une fonction qui ne désigne aucun objet.
 */
public class NullCastException extends WDException
{
	private final String nom;

	public NullCastException(String nom)
	{
		super(nom);
		this.nom = nom;
	}

	/**
	 * Message d'erreur pour le code d'erreur donné.
	 */
	public String getErrorMessage(int code)
	{
		return "#" + code + " " + nom;
	}
}
