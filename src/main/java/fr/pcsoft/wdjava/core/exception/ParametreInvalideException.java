package fr.pcsoft.wdjava.core.exception;

import fr.pcsoft.wdjava.core.erreur.WDException;

/**
 * Paramètre d'une fonction qui ne désigne pas ce qu'elle attend.
 */
public class ParametreInvalideException extends WDException
{
	public ParametreInvalideException(String message)
	{
		super(message);
	}
}
