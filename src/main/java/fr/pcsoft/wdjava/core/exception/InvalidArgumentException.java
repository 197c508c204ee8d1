package fr.pcsoft.wdjava.core.exception;

import fr.pcsoft.wdjava.core.erreur.WDException;

/**
 * Paramètre d'une fonction qui désigne un objet d'un autre type que celui attendu.
 */
public class InvalidArgumentException extends WDException
{
	public InvalidArgumentException(String message)
	{
		super(message);
	}
}
