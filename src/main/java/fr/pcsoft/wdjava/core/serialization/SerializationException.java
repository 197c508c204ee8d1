package fr.pcsoft.wdjava.core.serialization;

/**
 * Erreur pendant l'écriture ou la lecture d'une valeur sérialisée.
 */
public class SerializationException extends Exception
{
	public SerializationException(String message)
	{
		super(message);
	}
}
