package fr.pcsoft.wdjava.core.exception;

/**
 * Exception du framework, avec un code d'erreur et une explication éventuelle.
 */
public class WDCoreException extends Exception
{
	private int errorCode = 0;
	private String explanation = null;

	public WDCoreException(String message)
	{
		super(message);
	}

	public WDCoreException(String message, String explanation)
	{
		super(message);
		this.explanation = explanation;
	}

	public WDCoreException(String message, int errorCode)
	{
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode()
	{
		return errorCode;
	}

	/**
	 * @return <code>true</code> si l'erreur vient de ce que l'utilisateur a annulé l'opération : jamais par défaut.
	 */
	public boolean isCancelled()
	{
		return false;
	}

	/**
	 * @return le code de l'erreur (celui donné à la construction par défaut).
	 */
	public int getCode()
	{
		return errorCode;
	}

	public String getExplanation()
	{
		return explanation;
	}

	/**
	 * @return l'information complémentaire sur l'erreur, <code>null</code> si elle n'en donne pas.
	 */
	public fr.pcsoft.wdjava.core.WDObjet getInfo()
	{
		return null;
	}

	/**
	 * Valeurs que rend une fonction booléenne ou réelle qui a échoué.
	 */
	public boolean getFallbackBoolean()
	{
		return false;
	}

	public double getFallbackReal()
	{
		return 0.0;
	}

	/**
	 * Valeurs que rend une fonction qui a échoué sur cette erreur.
	 */
	public boolean getBooleanResult()
	{
		return false;
	}

	public int getIntResult()
	{
		return getErrorCode();
	}

	public long getSize()
	{
		return 0L;
	}

	public long getLongResult()
	{
		return getSize();
	}

	public String getStringResult()
	{
		return "";
	}
}
