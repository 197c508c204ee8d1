/*
 * Exception type for the billing layer that can carry a numeric error code. The constructor that
 * takes a code appends a message chosen for that code to the caller's text, and getErrorCode
 * returns the code, or 0 when either of the other constructors was used. The message table is
 * built once, at class load, by passing each entry through stringToChars and then decodeChars.
 */
package fr.pcsoft.wdjava.inappbilling;

import fr.pcsoft.wdjava.core.exception.WDCoreException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

public class BillingException extends WDCoreException
{
	/**
	 * Message keys looked up by getErrorMessage, which reads indexes 0 to 8, so the array must
	 * keep at least nine entries in this order.
	 */
	private static final String[] strings = new String[]{
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars(""))		
	};
	
	public static final int ERROR_690021= 690021;
	public static final int ERROR_690016= 690016;
	public static final int ERROR_690025= 690025;
	public static final int ERROR_690023= 690023;
	
	public static final int ERROR_690018= 690018;
	public static final int ERROR_690022= 690022;
	public static final int ERROR_690020= 690020;
	public static final int ERROR_690024= 690024;
	public static final int ERROR_690019= 690019;
	public static final int ERROR_690017= 690017;
	/**
	 * Stays 0 unless the constructor that takes an error code sets it.
	 */
	private int errorCode= 0;
	
	/**
	 * Picks the message for a code. ERROR_690023 and ERROR_690024 share entry 4. ERROR_690016 has
	 * no case, so it falls to the default entry 3, as any unknown code does.
	 */
	private static final String getErrorMessage( int nErrorCode)
	{
		switch( nErrorCode)
		{
			case ERROR_690021:
				return MessageFormatter.getMessage(strings[2],new String[0]);
			
			case ERROR_690025:
				return MessageFormatter.getMessage(strings[8],new String[0]);
				
			case ERROR_690023:
				return MessageFormatter.getMessage(strings[4],new String[0]);
			
			case ERROR_690018:
				return MessageFormatter.getMessage(strings[1],new String[0]);
			
			case ERROR_690022:
				return MessageFormatter.getMessage(strings[0],new String[0]);
			
			case ERROR_690020:
				return MessageFormatter.getMessage(strings[6],new String[0]);
			
			case ERROR_690024:
				return MessageFormatter.getMessage(strings[4],new String[0]);
			
			case ERROR_690019:
				return MessageFormatter.getMessage(strings[5],new String[0]);
			
			case ERROR_690017:
				return MessageFormatter.getMessage(strings[7],new String[0]);
				
			default:
				return MessageFormatter.getMessage( strings[3],new String[0]);
		}
	}
	
	public BillingException( String strMessage)
	{
		super(strMessage);
	}
	
	public BillingException( String strMessage, String strCause)
	{
		super(strMessage,strCause);
	}
	
	/**
	 * The final text is the caller's message, a newline, then the message for the code; for
	 * example, code 690018 appends the message for strings[1].
	 */
	public BillingException( String strMessage,int nErrorCode)
	{
		super(strMessage+"\n"+getErrorMessage(nErrorCode));
		
		this.errorCode= nErrorCode;
	}

	@Override
	public int getErrorCode()
	{		
		return this.errorCode;
	}
	
	
	/**
	 * A one-character input has that char XORed with a fixed key before decodeChars runs; empty
	 * and longer inputs come back unchanged.
	 */
	private static char[] stringToChars(String pString)
	{
 	  char[] aRetour= pString.toCharArray(); 		 
 	  if( aRetour.length == 1)
 	  {
 		 aRetour[0]^= 0x62;
 	  }
 	  return aRetour;	
	}
	
	/**
	 * Changes the given array in place, XORing each char with one of five keys chosen by the index
	 * modulo 5, then returns the interned result.
	 */
	private static String decodeChars( char[] pChars)
	{
 		final int nSize= pChars.length;		
		for( int nIndex= 0; nSize>nIndex; nIndex++)
		{
			pChars[nIndex]= (char)(pChars[nIndex]^((nIndex%5)==0? 124:(nIndex%5)==1? 7:(nIndex%5)==2? 41:(nIndex%5)==3? 33:98));
		}		
		return new String(pChars).intern();
	}
}
