/*
 * File access error that passes a message, an explanation, or an error code on to WDCoreException.
 */
package fr.pcsoft.wdjava.file;

import fr.pcsoft.wdjava.core.exception.WDCoreException;

/**
 * Erreur d'accès à un fichier.
 */
public class WDFileException extends WDCoreException
{
	public WDFileException(String message)
	{
		super(message);
	}

	public WDFileException(String message, String explanation)
	{
		super(message, explanation);
	}

	/**
	 * The code comes first here but second in the superclass call.
	 */
	public WDFileException(int errorCode, String message)
	{
		super(message, errorCode);
	}
}
