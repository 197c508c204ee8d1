package fr.pcsoft.wdjava.ftp;

import fr.pcsoft.wdjava.core.exception.WDCoreException;

/**
 * Exception du module FTP.
 *
 */
public class FtpOperationException extends WDCoreException
{
	/**
	 * Constructeur 
	 * @param message	le message d'erreur.
	 */
	public FtpOperationException(String message)
	{
		super(message);
	}

}
