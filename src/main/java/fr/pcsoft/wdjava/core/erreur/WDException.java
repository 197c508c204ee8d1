package fr.pcsoft.wdjava.core.erreur;

/**
 * Erreur WLanguage déclenchée pendant l'exécution du code : elle remonte jusqu'au traitement qui la gère.
 */
public class WDException extends RuntimeException
{
	public WDException(String message)
	{
		super(message);
	}

	public WDException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
