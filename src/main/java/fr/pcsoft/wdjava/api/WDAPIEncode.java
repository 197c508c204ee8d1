/*
 * Converts values to and from URL encoding, UU encoding and Base64, selected by an integer mode,
 * and also offers direct UU entry points. The encode and decode methods default to mode 2, and
 * each method opens a context from encodedStrings that is released in finally. encodedStrings[1]
 * is the charset for the URL modes, and [3] and [4] are passed to the line wrapper and to the
 * WDChaineA constructor.
 */
package fr.pcsoft.wdjava.api;

import android.util.Base64;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.uucode.UuDecoder;
import fr.pcsoft.wdjava.core.utils.uucode.UuEncoder;
import fr.pcsoft.wdjava.file.FileLocator;

/**
 * Implémentation des fonctions de la rubrique "encodage/décodage".
 */
public class WDAPIEncode
{

	public final static WDObjet encode(final WDObjet pValeurASourcer)
	{
		return encode(pValeurASourcer, 2);
	}

	public final static WDObjet encode(final WDObjet pValeurASourcer, final int pModeEncode)
	{
		WDContexte contexte = ContextManager.openDefaultContext(encodedStrings[5]);
		try
		{
			WDObjet valeurASourcer = pValeurASourcer;
			switch(pModeEncode)
			{
				case 7 :
				case 8 :
				case 9 :
					// Modes 7, 8 and 9 produce identical output; mode 10 differs only by passing
					// true as the last flag.
					return new WDChaine(FileLocator.encodeUrl(pValeurASourcer.getString(),encodedStrings[1],false));
				case 10 :
					return new WDChaine(FileLocator.encodeUrl(pValeurASourcer.getString(),encodedStrings[1],true));
				case 3 :
					return new WDChaineA(UuEncoder.encode(valeurASourcer.getDonneeBinaire()));
				// Base64 is produced without Android's own wrapping, then StringUtils.wrapLines
				// splits it at 0x50, which is 80 characters. For example, 120 input bytes give 160
				// Base64 characters, so two lines of 80.
				case 2 :
					// découpage en lignes de 80 caractères
					return new WDChaineA(StringUtils.wrapLines(Base64.encodeToString(valeurASourcer.getDonneeBinaire(),Base64.NO_WRAP),0x50,encodedStrings[3]),encodedStrings[4]);
				case 11 :
					// Mode 11 gives the same Base64 text as mode 2, without line splitting.
					return new WDChaineA(Base64.encodeToString(valeurASourcer.getDonneeBinaire(),Base64.NO_WRAP),encodedStrings[4]);
				case 5 :
					// URL_SAFE uses '-' and '_' in place of '+' and '/', and NO_WRAP keeps the
					// result on one line.
					return new WDChaineA(Base64.encodeToString(valeurASourcer.getDonneeBinaire(),Base64.URL_SAFE | Base64.NO_WRAP),encodedStrings[4]);
				default :
					// An unknown mode yields an empty WDChaine; no error is reported.
					return new WDChaine();
			}
		}finally
		{
			contexte.release();
		}
	}

	public final static WDObjet decode(final WDObjet pValeurASDecoder)
	{
		return decode(pValeurASDecoder, 2);
	}

	public final static WDObjet decode(final WDObjet pValeurASDecoder, final int pModeEncode)
	{
		WDContexte contexte = ContextManager.openDefaultContext(encodedStrings[0]);
		try
		{
			switch(pModeEncode)
			{
			case 7 :
				// Only mode 7 also passes the charset to the WDChaineA result; modes 8 and 10
				// decode the same way but omit it.
				return new WDChaineA(FileLocator.decodeUrl(pValeurASDecoder.getString(),encodedStrings[1]),encodedStrings[1]);
			case 8 :
			case 10 :
				return new WDChaineA(FileLocator.decodeUrl(pValeurASDecoder.getString(),encodedStrings[1]));
			case 9 :
				// Mode 9 decodes like 8 and 10 but returns a WDChaineU.
				return new WDChaineU(FileLocator.decodeUrl(pValeurASDecoder.getString(),encodedStrings[1]));
			case 3 :
				return new WDBuffer(UuDecoder.decode(pValeurASDecoder.getString()));
			// Decoding must use URL_SAFE too, because encode mode 5 writes '-' and '_'.
			case 5 :		return new WDBuffer(Base64.decode(pValeurASDecoder.getDonneeBinaire(), Base64.URL_SAFE));
			case 2 :
			case 11 :
				// Modes 2 and 11 share one decoder, since both were encoded with the standard
				// alphabet.
				return new WDBuffer(Base64.decode(pValeurASDecoder.getDonneeBinaire(),Base64.DEFAULT));
			default :
				// An unknown mode returns the input object itself, unchanged.
				return pValeurASDecoder;
			}
		}finally
		{
			contexte.release();
		}
	}

	public final static WDObjet uuDecode(final WDObjet pValeurASourcer)
	{
		WDContexte contexte = ContextManager.openDefaultContext(encodedStrings[2]);
		try
		{
			// Same as decode with mode 3.
			return new WDBuffer(UuDecoder.decode(pValeurASourcer.getString()));
		}finally
		{
			contexte.release();
		}
	}

	public final static WDObjet uuEncode(final WDObjet pValeurASourcer)
	{
		WDContexte contexte = ContextManager.openDefaultContext(encodedStrings[6]);
		try
		{
			// Same as encode with mode 3.
			return new WDChaineA(UuEncoder.encode(pValeurASourcer.getDonneeBinaire()));
		}finally
		{
			contexte.release();
		}
	}

	
	// ==============================================
	// OBFUSCATION
	// ==============================================
	
	private static final String encodedStrings[] = {
			/*   0 */ decodeString(stringToChars("")),
			/*   1 */ decodeString(stringToChars("")),
			/*   2 */ decodeString(stringToChars("")),
			/*   3 */ decodeString(stringToChars("")),
			/*   4 */ decodeString(stringToChars("")),
			/*   5 */ decodeString(stringToChars("")),
			/*   6 */ decodeString(stringToChars(""))
	};
	
	
	/**
	 * A one-character input is XORed with 0x1B here and then again with 0x15 at index 0 in
	 * decodeString.
	 */
	private static char[] stringToChars(String str)
	{
		char		chars[] = str.toCharArray();
		
		if(chars.length == 1)
		{
			chars[0] ^= 0x1B;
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
			chars[i] ^= (d == 0) ? 0x15 : (d == 1) ? 0x07 : (d == 2) ? 0x28 : (d == 3) ? 0x51 : 0x1B;
		}
		return (new String(chars).intern());
	}
	
}
