package fr.pcsoft.wdjava.core.exception;

/**
 * Erreur portant un code qui en dit la cause (voir {@link #TIMEOUT}).
 */
public class CodedException extends Exception
{
	/** Code : l'opération n'a pas abouti dans le délai donné. */
	public static final int TIMEOUT = 100000;

	private final int code;

	public CodedException(String message, int code)
	{
		super(message);
		this.code = code;
	}

	public int getCode()
	{
		return code;
	}
}
