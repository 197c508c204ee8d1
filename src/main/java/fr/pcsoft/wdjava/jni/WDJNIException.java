package fr.pcsoft.wdjava.jni;

/**
 * Échec d'un appel au moteur natif.
 */
public class WDJNIException extends fr.pcsoft.wdjava.core.exception.WDCoreException
{
	public WDJNIException(String message, Throwable cause)
	{
		super(message);
		initCause(cause);
	}

	/**
	 * Valeurs que rend une fonction dont l'appel au moteur natif a échoué.
	 */
	public boolean getErrorBoolean()
	{
		return false;
	}

	public boolean getErrorResult()
	{
		return false;
	}

	public int getErrorInt()
	{
		return -1;
	}

	public String getErrorString()
	{
		return "";
	}

	@Override
	public int getIntResult()
	{
		return getErrorInt();
	}

	@Override
	public String getStringResult()
	{
		return getErrorString();
	}

	public WDJNIException(String message)
	{
		super(message);
	}
}
