package fr.pcsoft.wdjava.core.exceptions;

/**
 * Le champ désigné n'est pas du type attendu.
 */
public class FieldTypeException extends Exception
{
	public FieldTypeException(String message)
	{
		super(message);
	}

	/**
	 * Message de l'erreur pour l'appelant (le code dit quel appelant).
	 */
	public String formatMessage(int code)
	{
		return getMessage();
	}
}
