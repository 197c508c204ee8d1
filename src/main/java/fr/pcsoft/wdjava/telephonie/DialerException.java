package fr.pcsoft.wdjava.telephonie;

import fr.pcsoft.wdjava.core.exception.WDCoreException;

/**
 * Le numéro n'a pas pu être composé ni affiché.
 */
public class DialerException extends WDCoreException
{
	public DialerException(String message, int errorCode)
	{
		super(message, errorCode);
	}

	/**
	 * @return le résultat de la fonction qui a échoué : faux, rien n'a été composé.
	 */
	public boolean getResult()
	{
		return false;
	}
}
