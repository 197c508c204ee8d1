package fr.pcsoft.wdjava.core.exceptions;

import fr.pcsoft.wdjava.core.erreur.WDException;

/**
 * Objet passé en paramètre qui n'est pas de la sorte attendue (une fenêtre...).
 */
public class WDInvalidObjectException extends WDException
{
	public WDInvalidObjectException(String message)
	{
		super(message);
	}
}
