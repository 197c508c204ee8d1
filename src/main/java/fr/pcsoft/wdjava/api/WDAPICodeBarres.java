package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.media.BarcodeException;
import fr.pcsoft.wdjava.media.BarcodeScanner;
import fr.pcsoft.wdjava.media.WDCodeBarres;

/**
 * Liste des fonctions : 
 * 
 * 
 * <ul>
 * <li>{@link #cbCapture()}</li> 
 * <li>{@link #cbCapture(int)}</li> 
 * <li>{@link #cbDecode(WDObjet)}</li> 
 * </ul>   
 */
// Fonctions de gestion des codes-barres
public class WDAPICodeBarres
{
	/**
	 * Effectue une capture de code-barres.
	 * 
	 * @return <b>CodeBarres</b>  Un objet CodeBarres (vide en cas d'erreur).
	 */	
	public static WDCodeBarres cbCapture()
	{
		// Positionnement sur le contexte d'exécution
		WDContexte local_mc = ContextManager.openDefaultContext(strings[0]);		
		try
		{
			return BarcodeScanner.capture(0);
		}
		catch (BarcodeException e)
		{
			WDErreurManager.reportError(local_mc, e.getMessage(), e.getDetail());						
			return new WDCodeBarres();	
		}
		finally
		{						
			local_mc.release(); 
		}		
	}
	
	/**
	 * Effectue une capture de code-barres.
	 * 
	 * @param typecb
	 *            [int] Le type de codes barres à lire.
	 * @return <b>CodeBarres</b>  Un objet CodeBarres (vide en cas d'erreur).
	 */	
	public static WDCodeBarres cbCapture(int typecb)
	{
		// Positionnement sur le contexte d'exécution
		WDContexte local_mc = ContextManager.openDefaultContext(strings[0]);		
		try
		{
			return BarcodeScanner.capture(typecb);
		}
		catch (BarcodeException e)
		{
			WDErreurManager.reportError(local_mc, e.getMessage(), e.getDetail());						
			return new WDCodeBarres();	
		}
		finally
		{						
			local_mc.release(); 
		}		
	}

	/**
	 * Analyse une image et renvoie le ou les code(s)-barres trouvé(s).
	 * 
	 * @param i_img 
	 *            [Image] L'image dans laquelle l'analyse est effectuée.
	 *
	 * @return <b>CodeBarres</b>  Le résultat de l'analyse, ou un objet CodeBarres vide en cas d'erreur. 
	 */
	public static final WDObjet cbDecode(WDObjet i_img)
	{
		// Positionnement sur le contexte d'exécution
		WDContexte local_mc = ContextManager.openDefaultContext(strings[1]);		
		try
		{
			return BarcodeScanner.decode(i_img);
		}
		catch (BarcodeException e)
		{
			WDErreurManager.reportException(e);						
			return new WDCodeBarres();	
		}
		finally
		{						
			local_mc.release(); 
		}
	}

	// *****************************************************************************
	// FONCTIONS PRIVEES
	// *****************************************************************************

	// Chaînes chiffrées de la classe
	private static final String[] strings = {
			/* 0 */ xorDecode(stringToChars("")),
			/* 1 */ xorDecode(stringToChars("")),
	};

	private static char[] stringToChars(String stringAsString)
	{
		char[] stringAsChars = stringAsString.toCharArray();
		if (stringAsChars.length == 1)
			stringAsChars[0] = (char)(stringAsChars[0] ^ '\u0002');
		
		return stringAsChars;
	}
	
	private static String xorDecode(char[] stringAsChars)
	{
		for (int i = 0, stringAsCharsLength = stringAsChars.length, cur; i < stringAsCharsLength; i++)
		{
	        cur = stringAsChars[i];
	        switch(i % 5) {
	            default:
	            case 0: cur ^= '/';
	                break;
	            case 1: cur ^= '5';
	                break;
	            case 2: cur ^= 'S';
	                break;
	            case 3: cur ^= '8';
	                break;
	            case 4: cur ^= '\u0002';
	                break;
	        }
			stringAsChars[i] = (char)cur;
		}
		return (new String(stringAsChars)).intern();
	}
}
