package fr.pcsoft.wdjava.ftp;

import fr.pcsoft.wdjava.core.exception.WDCoreException;

/**
 * Exception du module FTP.
 *
 */
public class FtpProtocolException extends WDCoreException
{
	/**
	 * Constructeur
	 * @param error	le message d'erreur.
	 */
	public FtpProtocolException(String error)
	{
		super(error);
	}

	@Override
	public long getSize()
	{
		return -1L;
	}
	@Override
	public int getErrorCode()
	{
		return -1;
	}
}
