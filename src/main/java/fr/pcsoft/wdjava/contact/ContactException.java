package fr.pcsoft.wdjava.contact;

import fr.pcsoft.wdjava.core.exception.WDCoreException;

/**
 * Erreur du carnet d'adresses : un message, son détail ou le code de l'erreur.
 */
public class ContactException extends WDCoreException
{
	public ContactException(int code, String message)
	{
		super(message, code);
	}

	public ContactException(String message)
	{
		super(message);
	}

	public ContactException(String message, String detail)
	{
		super(message, detail);
	}
}
