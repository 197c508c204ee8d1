package fr.pcsoft.wdjava.uri;

import fr.pcsoft.wdjava.core.exception.WDCoreException;

@SuppressWarnings("serial")
public class UriError
		extends WDCoreException
{

	private int errorCode = 0;

	/**
	 * Constructor with error message as parameter.
	 * 
	 * @param message : Error message
	 */
	public UriError(String message)
	{
		super(message);
	}

	public UriError(String message, String description)
	{
		super(message, description);
	}

	/**
	 * Constructor with error code and error message as parameters.
	 * 
	 * @param errorCode : default error code.
	 * @param message : Error message
	 */
	public UriError(int errorCode, String message)
	{
		super(message);
		this.errorCode = errorCode;
	}

	@Override
	public final int getErrorCode()
	{
		return errorCode;
	}
}
