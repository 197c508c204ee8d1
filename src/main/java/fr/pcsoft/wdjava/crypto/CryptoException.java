package fr.pcsoft.wdjava.crypto;

import fr.pcsoft.wdjava.core.exception.WDCoreException;

/**
 * Erreur d'une opération de chiffrement ou de hachage.
 */
public class CryptoException extends WDCoreException
{
	public CryptoException(String message)
	{
		super(message);
	}

	public CryptoException(String message, String explanation)
	{
		super(message, explanation);
	}
}
