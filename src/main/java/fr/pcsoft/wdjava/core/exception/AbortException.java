package fr.pcsoft.wdjava.core.exception;

/**
 * Abandon du traitement en cours, sans autre message.
 */
public class AbortException extends RuntimeException
{
	public AbortException(String message)
	{
		super(message);
	}
}
