/*
 * Looks up enumeration values by stored value or by name through WDEnumeration.findValueByValue
 * and findValueByName. The Verifie methods pass a null error mode and answer with a WDBooleen
 * telling whether the lookup found something, reporting no error. The Depuis methods return the
 * value found and report an error through WDErreurManager when the lookup gives null. Each opens a
 * context from encodedStrings and releases it in finally.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEnumeration;

public class WDAPIEnumeration 
{

	public final static WDObjet enumerationVerifieValeur(final WDObjet pObjetEnum, final WDObjet pValeurOrdre) 
	{
		WDContexte contexte = ContextManager.openDefaultContext(encodedStrings[5]);
		try
		{
			// A null result means not found, so the answer is false.
			return new WDBooleen(null!=WDEnumeration.findValueByValue(pObjetEnum, pValeurOrdre, null));
		}finally
		{
			contexte.release();
		}
	}
	public final static WDObjet enumerationDepuisValeur(final WDObjet pObjetEnum, final WDObjet pValeurOrdre)
	{
		// Delegates with a null error mode.
		return enumerationDepuisValeur(pObjetEnum, pValeurOrdre, null);
	}
	
	/**
	 * Entries 1 and 4 are message formats for the not-found errors; the others open the contexts.
	 */
	private static final String encodedStrings[] = {
			/*   0 */ decodeString(stringToChars("")),
			/*   1 */ decodeString(stringToChars("")),
			/*   2 */ decodeString(stringToChars("")),
			/*   3 */ decodeString(stringToChars("")),
			/*   4 */ decodeString(stringToChars("")),
			/*   5 */ decodeString(stringToChars(""))
	};
	
	
	/**
	 * A one-character input is XORed with 0x3F here and again with 0x2C at index 0 in
	 * decodeString.
	 */
	private static char[] stringToChars(String str)
	{
		char		chars[] = str.toCharArray();
		
		if(chars.length == 1)
		{
			chars[0] ^= 0x3F;
		}
		return (chars);
	}

	/**
	 * Each character is XORed with one of five constants picked by index modulo 5, and the result
	 * is interned.
	 */
	private static String decodeString(char[] chars)
	{
		int			d = 0;
		final int	length = chars.length;
		
		for(int i = 0;(length) > i;i++)
		{
			d = i % 5;
			chars[i] ^= (d == 0) ? 0x2C : (d == 1) ? 0x35 : (d == 2) ? 0x43 : (d == 3) ? 0x0B : 0x3F;
		}
		return (new String(chars).intern());
	}
	
	public final static WDObjet enumerationDepuisValeur(final WDObjet pObjetEnum, final WDObjet pValeurOrdre, final WDObjet pModeForceErreur1) 
	{
		WDContexte contexte = ContextManager.openDefaultContext(encodedStrings[2]);
		try
		{
			// pModeForceErreur1 is forwarded to the lookup. When it still gives null, an error
			// formatted with the enumeration's string is reported, and null is then returned.
			WDObjet result = WDEnumeration.findValueByValue(pObjetEnum, pValeurOrdre, pModeForceErreur1);
			if(result==null)
				WDErreurManager.reportError(MessageFormatter.format(encodedStrings[1],pObjetEnum.getString()) );
			return result;
		}finally
		{
			contexte.release();
		}
	}
	
	public final static WDObjet enumerationVerifieNom(final WDObjet pObjetEnum, final String pName) 
	{
		WDContexte contexte = ContextManager.openDefaultContext(encodedStrings[0]);
		try
		{
			// Same check as enumerationVerifieValeur, matched by name.
			return new WDBooleen(null!=WDEnumeration.findValueByName(pObjetEnum, pName, null));
		}finally
		{
			contexte.release();
		}
	}
	
	public final static WDObjet enumerationDepuisNom(final WDObjet pObjetEnum, final String pName)
	{
		return enumerationDepuisNom(pObjetEnum, pName, null);
	}
	
	public final static WDObjet enumerationDepuisNom(final WDObjet pObjetEnum, final String pName, final WDObjet pModeForceErreur) 
	{
		WDContexte contexte = ContextManager.openDefaultContext(encodedStrings[3]);
		try
		{
			// The not-found message is formatted with both pName and the enumeration's string, and
			// null is returned after the report.
			WDObjet result = WDEnumeration.findValueByName(pObjetEnum, pName, pModeForceErreur);
			if(result==null)
				WDErreurManager.reportError(MessageFormatter.format(encodedStrings[4],pName, pObjetEnum.getString()) );
			return result;
		}finally
		{
			contexte.release();
		}
	}
}
