package fr.pcsoft.wdjava.core.exceptions;

/**
 * Le champ désigné n'existe pas (ou n'est pas accessible).
 */
public class FieldAccessException extends Exception
{
	public FieldAccessException(String message)
	{
		super(message);
	}

	/**
	 * Message de l'erreur pour l'appelant (le code dit quel appelant).
	 */
	public String getMessageForCode(int code)
	{
		return getMessage();
	}
}
