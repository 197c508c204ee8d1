package fr.pcsoft.wdjava.core.serialisation;

/**
 * Erreur de sérialisation ou de désérialisation d'une valeur.
 */
public class SerialisationException extends Exception
{
	public SerialisationException(String message)
	{
		super(message);
	}
}
