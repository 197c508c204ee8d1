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
	 * @return le résultat de la fonction qui a échoué : faux.
	 */
	public boolean getResult()
	{
		return false;
	}

	/**
	 * @return l'information complémentaire sur l'erreur, <code>null</code> si elle n'en donne pas.
	 */
	public fr.pcsoft.wdjava.core.WDObjet getInfo()
	{
		return null;
	}
}
