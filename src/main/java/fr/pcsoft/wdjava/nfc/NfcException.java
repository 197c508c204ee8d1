/*
 * Carries NFC errors as WDCoreException with an optional numeric code. Two constructors take no
 * code and leave it at -1, the same value as ERROR_CODE_MINUS_1. The other two store the code they
 * are given. The _strQuoi argument is passed to the parent unchanged.
 */
package fr.pcsoft.wdjava.nfc;

import fr.pcsoft.wdjava.core.exception.WDCoreException;

/**
 * Classe permettant d'encapsuler les exceptions liés à la gestion du NFC.
 */
public class NfcException extends WDCoreException
{
	public static final int ERROR_CODE_MINUS_9	= -9;

	public static final int ERROR_CODE_MINUS_8	= -8;

	public static final int ERROR_CODE_MINUS_7	= -7;

	public static final int ERROR_CODE_MINUS_6	= -6;

	public static final int ERROR_CODE_MINUS_5	= -5;

	public static final int ERROR_CODE_MINUS_4	= -4;

	public static final int ERROR_CODE_MINUS_3	= -3;

	public static final int ERROR_CODE_MINUS_2	= -2;

	public static final int ERROR_CODE_MINUS_1	= -1;

	/**
	 * Stays -1 unless a constructor with iErrorCode sets it. getErrorCode is final, so subclasses
	 * read this same value.
	 */
	private int errorCode = -1;

	@Override
	public final int getErrorCode()
	{
		return errorCode;
	}

	public NfcException(String _strMessage)
	{
		super(_strMessage);
	}

	public NfcException(String _strMessage,String _strQuoi)
	{
		super(_strMessage,_strQuoi);
	}

	public NfcException(String _strMessage,int iErrorCode)
	{
		super(_strMessage);

		errorCode = iErrorCode;
	}

	public NfcException(String _strMessage,String _strQuoi,int iErrorCode)
	{
		super(_strMessage,_strQuoi);

		errorCode = iErrorCode;
	}
}
