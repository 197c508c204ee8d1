package fr.pcsoft.wdjava.jni;

/**
 * Échec d'un appel au moteur natif.
 */
public class WDJNIException extends Exception
{
	public WDJNIException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
