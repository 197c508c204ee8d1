package fr.pcsoft.wdjava.text;

/**
 * Erreur d'une fonction de chaîne (paramètre invalide) : son message et son détail sont montrés à l'utilisateur.
 */
public class StringException extends RuntimeException
{
	private final String detail;

	public StringException(String message, String detail)
	{
		super(message);
		this.detail = detail;
	}

	/** Détail de l'erreur (la valeur fautive). */
	public String getDetail()
	{
		return detail;
	}
}
