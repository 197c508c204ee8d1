/*
 * Signals a failure reported by the GPW procedures; the code is 0 unless the two-argument
 * constructor supplies one.
 */
package fr.pcsoft.wdjava.gpw;

import fr.pcsoft.wdjava.core.exception.WDCoreException;

public class GPWException extends WDCoreException
{
	private int errorCode;
	
	GPWException(int pErrorCode,String pMessage)
	{
		this(pMessage);
		errorCode=pErrorCode;
	}

	GPWException(String pMessage)
	{
		super(pMessage);
	}

	@Override
	public int getErrorCode()
	{
		return errorCode;
	}
}
