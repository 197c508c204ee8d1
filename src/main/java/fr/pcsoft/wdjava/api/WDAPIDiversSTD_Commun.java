/*
 * Static entry points for miscellaneous runtime functions: spelling numbers in words, random
 * strings, UUIDs and GUIDs, country lookups, hex and binary conversions, HTML colours, random
 * numbers, parity, gzip compression, the clipboard and URL encoding. Many methods open a default
 * context with an entry of encodedStrings and release it in a finally block, so the context is
 * released even when the helper throws. Shorter overloads fill in default arguments and delegate
 * to the fullest overload. Country lookups scan the rows of CodePageUtils.getTable(), reading a
 * name column at index 0 and three code columns at indexes 1 to 3.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.exception.WDCoreException;
import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.core.types.WDUUID;
import fr.pcsoft.wdjava.core.types.WDUUID256;
import fr.pcsoft.wdjava.core.utils.ClipboardUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.RandomUtils;
import fr.pcsoft.wdjava.core.utils.IntentHelper;
import fr.pcsoft.wdjava.core.utils.RandomStringGenerator;
import fr.pcsoft.wdjava.core.utils.GzipCodec;
import fr.pcsoft.wdjava.core.utils.HexConverter;
import fr.pcsoft.wdjava.core.utils.CodePageUtils;
import fr.pcsoft.wdjava.file.FileLocator;
import fr.pcsoft.wdjava.statistics.NumberSpeller;
import fr.pcsoft.wdjava.net.NetworkUtils;
import fr.pcsoft.wdjava.ui.couleur.ColorConverter;

public class WDAPIDiversSTD_Commun
{

	/**
	 * Spells the number with no unit by passing empty singular and plural unit names.
	 */
	public static final WDObjet nombreEnLettres(WDObjet pNombre)
	{
		return nombreEnLettres(pNombre, "", "");
	}

	public static final WDObjet nombreEnLettres(WDObjet pNombre, String pUniteSingulier)
	{
		return nombreEnLettres(pNombre, pUniteSingulier, "");
	}

	public static final WDObjet nombreEnLettres(WDObjet pNombre, String pUniteSingulier, String pUnitePluriel)
	{
		// The context stays open only while NumberSpeller runs; the finally block releases it
		// whether the conversion returns or throws.
		WDContexte contexte = ContextManager.openDefaultContext(encodedStrings[0]);
		try
		{
			return new WDChaine(NumberSpeller.toWords(pNombre,pUniteSingulier,pUnitePluriel));
		}finally
		{
			contexte.release();
		}
	}
	
	/**
	 * Retourne une chaine de caractères aléatoires
	 * @param pNombreChars nombre de caractères à générer
	 */
	public static final WDChaine genereMotdePasse(int pNombreChars)
	{
		// Delegates with a null model, so RandomStringGenerator gets no template.
		return genereMotdePasse(pNombreChars,null);
	}
	
	/**
	 * Retourne une chaine de caractères aléatoires
	 * @param pNombreChars 			Nombre de caractères à générer
	 * @param pNombreCaracsStatic	modèle de la chaine, ou null
	 * @return la chaine de caractères aléatoires
	 */
	public static final WDChaine genereMotdePasse(int pNombreChars, String pNombreCaracsStatic)
	{
		// No context is opened here, and the result is built through ObjectAllocator rather than
		// with new WDChaine.
		return ObjectAllocator.allocateString(RandomStringGenerator.randomString(pNombreChars, pNombreCaracsStatic));
	}
	
	public static final WDObjet donneUUID()
	{
		WDContexte contexte = ContextManager.openDefaultContext(encodedStrings[2]);
		try
		{
			return WDUUID.random();
		}finally
		{
			contexte.release();
		}
	}
	
	/**
	 * Same pattern as donneUUID, but the value comes from WDUUID256.generateRandom and the context
	 * uses entry 4.
	 */
	public static final WDObjet donneUUID256()
	{
		WDContexte contexte = ContextManager.openDefaultContext(encodedStrings[4]);
		try
		{
			return WDUUID256.generateRandom();
		}finally
		{
			contexte.release();
		}
	}
	
	public static final WDChaine donneGUID()
	{
		// Format 1 is the default passed to RandomUtils.generateUuid.
		return donneGUID(1);
	}
	
	public static final WDChaine donneGUID(int pUUIDFormat)
	{
		return new WDChaine(RandomUtils.generateUuid(pUUIDFormat));
	}

	public static final WDObjet donneListePays()
	{
		// Code page 31 is the default; the other overload takes the code page from the caller.
		return new WDChaine(CodePageUtils.formatRows(31));
	}
	
	public static final WDObjet donneListePays(int pCodePage)
	{
		return new WDChaine(CodePageUtils.formatRows(pCodePage));
	}
	
	public static WDObjet donneNomPays(WDObjet pValeur)
	{
		// The value is compared with String.equals, so case matters, against the three code
		// columns only; the first matching row wins and its name column is returned.
		String sValeur = pValeur.getString();
		// parcours de la liste des pays
		for(String[] countries:CodePageUtils.getTable())
		{
			if(countries[1].equals(sValeur) || countries[2].equals(sValeur) || countries[3].equals(sValeur))
			{
				return new WDChaine(countries[0]);
			}
		}
		// When no row matches, the result is an empty WDChaine, not null.
		return new WDChaine();
	}

	public static WDObjet donneISOPays(WDObjet pValeur)
	{
		// Type 4 is not a case of the switch below, so the default call returns column 2.
		return donneISOPays(pValeur, 4);
	}

	public static WDObjet donneISOPays(WDObjet pValeur, int pISOCodeType)
	{
		String sValeur = pValeur.getString();
		// parcours de la liste des pays
		for(String[] countries:CodePageUtils.getTable())
		{
			// Unlike donneNomPays, the name column can also match, through StringUtils.compare
			// with 20 as third argument returning 0; the code columns still need exact equality.
			if(StringUtils.compare(countries[0], sValeur, 20) == 0 || countries[1].equals(sValeur) || countries[2].equals(sValeur) || countries[3].equals(sValeur))
			{
				String code = null;
				// On traite l'info du code pays en fonction du type de code choisi en paramètre
				switch(pISOCodeType)
				{
					case 2 :
						code = countries[1];
						break;
					case 8 :
						code = countries[3];
						break;
					default :
						code = countries[2];
				}
				return new WDChaine(code);
			}
		}
		return new WDChaine();
	}

	public static WDBooleen lanceAppliAssociee(String pFichier)
	{
		WDContexte contexte = ContextManager.openDefaultContext(encodedStrings[3]);
		try
		{
			// Only WDCoreException is caught: it is reported with the open context and the call
			// answers false. Any other exception propagates after the finally block releases the
			// context.
			IntentHelper.viewPath(pFichier);
			return new WDBooleen(true);
		}
		catch(WDCoreException e)
		{
			WDErreurManager.reportError(contexte, e.getMessage(), e.getExplanation());
			return new WDBooleen(false);
		}
		finally
		{
			contexte.release();
		}
	}

	public final static WDBuffer hexaVersBuffer(String pString)
	{
		// Defaults are case 1 and result type 0; the two-argument overload keeps result type 0.
		return hexaVersBuffer(pString, 1, 0);
	}
	
	public final static WDBuffer hexaVersBuffer(String pString, int pCasse)
	{
		return hexaVersBuffer(pString, pCasse, 0);
	}
	
	public final static WDBuffer hexaVersBuffer(String pString, int pCasse, int pResultType)
	{
		WDContexte contexte = ContextManager.openDefaultContext(encodedStrings[13]);
		try
		{
			byte[] resultat = HexConverter.parseHexBytes(pString,pCasse,pResultType);
			return ObjectAllocator.allocateBuffer(resultat);
		}finally
		{
			contexte.release();
		}
	}
	
	public final static WDObjet hexaVersEntier(String pString)
	{
		WDContexte contexte = ContextManager.openDefaultContext(encodedStrings[9]);
		try
		{
			long val = HexConverter.parseHexLong(pString);
			// Values inside the int range come back as WDEntier4 and anything outside it as
			// WDEntier8; a parsed 2147483647 gives WDEntier4, while 2147483648 gives WDEntier8.
			if(val>=Integer.MIN_VALUE && val<=Integer.MAX_VALUE)
				return new WDEntier4(val);
			else
				return new WDEntier8(val);
		}finally
		{
			contexte.release();
		}
	}

	public final static WDChaine entierVersHexa(WDObjet pEntier)
	{
		// A size of 0 is passed when the caller gives none.
		return entierVersHexa(pEntier, 0);
	}

	public final static WDChaine entierVersHexa(WDObjet pEntier, int pTaille)
	{
		return new WDChaine(HexConverter.formatInteger(pEntier, pTaille));
	}

	public final static WDChaine bufferVersHexa(WDObjet pWDBuffer)
	{
		// With case 1 and a line size of 0, this gives the same result as bufferVersHexa(b, 1).
		return bufferVersHexa(pWDBuffer, 1, 0);
	}
	
	/**
	 * The line size depends only on pCasse: 0 selects 1024 and any other value selects 0. So
	 * bufferVersHexa(b, 0) passes 1024, while bufferVersHexa(b, 2) passes 0.
	 */
	public final static WDChaine bufferVersHexa(WDObjet pWDBuffer, int pCasse)
	{
		// sans mise en forme demandée : découpage en lignes de 1024
		return bufferVersHexa(pWDBuffer, pCasse, pCasse == 0 ? 1024 : 0);
	}
	
	public final static WDChaine bufferVersHexa(WDObjet pWDBuffer, int pCasse, int pLineSize)
	{
		WDContexte contexte = ContextManager.openDefaultContext(encodedStrings[1]);
		try
		{
			// The buffer's raw bytes are formatted, so any WDObjet that supplies binary data is
			// accepted.
			byte[] tempBuf = pWDBuffer.getDonneeBinaire();
			String resultat = HexConverter.formatHex(tempBuf, pCasse, pLineSize);
			return ObjectAllocator.allocateString(resultat);
		}finally
		{
			contexte.release();
		}
	}

	public final static WDObjet rvbVersHTML(int pCouleur)
	{
		// The colour goes through ColorConverter.toAndroidColor before formatting; htmlVersRVB
		// applies the inverse pair in the opposite order.
		return new WDChaine(ColorConverter.toHtml(ColorConverter.toAndroidColor(pCouleur)));
	}

	public final static WDObjet htmlVersRVB(String pCouleurHTML)
	{
		return new WDEntier4(ColorConverter.toRGB(ColorConverter.parseHtml(pCouleurHTML)));
	}
	
	public static WDReel hasard()
	{
		WDContexte contexte = ContextManager.openDefaultContext(encodedStrings[10]);
		try
		{
			return new WDReel(RandomUtils.randomDouble());
		}finally
		{
			contexte.release();
		}
	}
	
	public static WDEntier4 hasard(int pMax)
	{
		// The lower bound defaults to 1, so hasard(6) calls randomInRange(1, 6).
		return hasard(1,pMax);
	}
	
	public static WDEntier4 hasard(int pMin, int pMax)
	{
		// Both hasard overloads open their context with the same entry 10.
		WDContexte contexte = ContextManager.openDefaultContext(encodedStrings[10]);
		try
		{
			return new WDEntier4(RandomUtils.randomInRange(pMin,pMax));
		}finally
		{
			contexte.release();
		}
	}
	
	public static void initHasard()
	{
		// With no seed given, -1 is passed on to RandomUtils.seedRandom.
		initHasard(-1);
	}
	
	public static void initHasard(int pWDNombre)
	{
		// No context is opened; the seed goes straight to RandomUtils.
		RandomUtils.seedRandom(pWDNombre);
	}
	
	public static WDObjet bufferVersEntier(WDObjet pWDBuffer)
	{
		// Defaults are offset 0 and a length of 4 bytes.
		return bufferVersEntier(pWDBuffer,0,4);
	}
	
	public static WDObjet bufferVersEntier(WDObjet pWDBuffer, int pOffset)
	{
		return bufferVersEntier(pWDBuffer,pOffset,4);
	}
	
	public static WDObjet bufferVersEntier(WDObjet pWDBuffer, int pOffset, int pEntierLenBytes)
	{
		WDContexte contexte = ContextManager.openDefaultContext(encodedStrings[12]);
		try
		{
			// The result is always a WDEntier8, even when the value would fit in four bytes;
			// hexaVersEntier instead picks the narrower type.
			long v = DataConversions.readLittleEndianLong(pWDBuffer.getDonneeBinaire(), pOffset, pEntierLenBytes);
			return new WDEntier8(v);
		}finally
		{
			contexte.release();
		}
	}
	
	public static WDObjet bufferVersReel(WDObjet pWDBuffer)
	{
		// Defaults are offset 0 and a length of 4 bytes, as for bufferVersEntier.
		return bufferVersReel(pWDBuffer,0,4);
	}

	public static WDObjet bufferVersReel(WDObjet pWDBuffer, int pOffset)
	{
		return bufferVersReel(pWDBuffer,pOffset,4);
	}
	
	public static WDObjet bufferVersReel(WDObjet pWDBuffer, int pOffset, int pReelLenBytes)
	{
		WDContexte contexte = ContextManager.openDefaultContext(encodedStrings[11]);
		try
		{
			return new WDReel(DataConversions.readLittleEndianReal(pWDBuffer.getDonneeBinaire(), pOffset, pReelLenBytes));
		}finally
		{
			contexte.release();
		}
	}
	
	public static WDBooleen estImpair(WDObjet pImpair)
	{
		// Java's remainder keeps the sign of the dividend, so -3 % 2 is -1; testing != 0 instead
		// of == 1 still reports negative odd numbers as odd.
		int nbr=pImpair.getInt();
		return new WDBooleen( (nbr %2 !=0));
	}
	
	public static WDBooleen estPair(WDObjet pPair)
	{
		int nbr=pPair.getInt();
		// For a negative even value such as -4, the remainder is 0, so it is reported as even.
		return new WDBooleen( (nbr %2 ==0));
	}
	
	public final static WDObjet compresse(WDObjet pDataIn,int pType)
	{
		WDContexte contexte = ContextManager.openDefaultContext(encodedStrings[8]);
		try
		{
			// seul le type -2 est supporté
			if(pType!=-2)
				WDErreurManager.reportError(MessageFormatter.format(encodedStrings[7],String.valueOf(pType)));
			
			byte[] tozip=pDataIn.getDonneeBinaire();
			// The entire binary content is compressed in memory by GzipCodec and returned as a new
			// WDBuffer; decompresse reverses it with GzipCodec.decompress.
			byte[] zipped=GzipCodec.compress(tozip);
			
			return new WDBuffer(zipped);
		}finally
		{
			contexte.release();
		}
	}
	
	public final static WDObjet decompresse(WDObjet pDataIn)
	{
		WDContexte contexte = ContextManager.openDefaultContext(encodedStrings[15]);
		try
		{
			byte[] zipped=pDataIn.getDonneeBinaire();
			byte[] dezipped=GzipCodec.decompress(zipped);
			return new WDBuffer(dezipped);
		}finally
		{
			contexte.release();
		}
	}
	
	public static WDChaine pressePapier()
	{
		WDContexte contexte = ContextManager.openDefaultContext(encodedStrings[18]);
		try
		{
			// The clipboard text is wrapped as is in a new WDChaine.
			return new WDChaine(ClipboardUtils.getText());
		}
		finally
		{
			contexte.release();
		}
	}

	
	public static WDBooleen versPressePapier(WDObjet pText)
	{
		WDContexte contexte = ContextManager.openDefaultContext(encodedStrings[14]);
		try
		{
			// The boolean returned by ClipboardUtils.setText2 becomes the function's result.
			return new WDBooleen(ClipboardUtils.setText2(pText));
		}
		finally
		{
			contexte.release();
		}
	}
	
	public static WDBooleen pressePapierFormat(int pFormat)
	{
		WDContexte contexte = ContextManager.openDefaultContext(encodedStrings[16]);
		try
		{
			// The result is true only when pFormat equals the value of
			// ClipboardUtils.getTextStatus(); any other format number gives false.
			return new WDBooleen((pFormat==ClipboardUtils.getTextStatus())?true:false);
		}
		finally
		{
			contexte.release();
		}
	}

	public static WDChaine urlEncode(WDObjet pTxtEncode)
	{
		WDContexte contexte = ContextManager.openDefaultContext(encodedStrings[17]);
		try
		{
			// teste s'il y a fourniture d'un charset
			WDChaine objetCharsetGen = pTxtEncode.checkType(WDChaine.class);
			String charsetname=null;
			if(objetCharsetGen!=null)
			{
				charsetname=objetCharsetGen.getCharset();
			}
			// A charset equal to encodedStrings[6] is cleared, so it is handled exactly like no
			// charset.
			if(charsetname != null && charsetname.equals(encodedStrings[6]))
			{
				charsetname = null;
			}
			// False is passed as the last flag; WDAPIEncode mode 10 is the caller shown here that
			// passes true.
			return new WDChaine(FileLocator.encodeUrl(pTxtEncode.getString(),charsetname,false));
		}
		finally
		{
			contexte.release();
		}
	}

	public static WDChaine urlDecode(WDObjet pTxtDecode)
	{
		WDContexte contexte = ContextManager.openDefaultContext(encodedStrings[5]);
		try
		{
			// teste s'il y a fourniture d'un charset
			WDChaine objetCharsetGen = pTxtDecode.checkType(WDChaine.class);
			String charsetname=null;
			if(objetCharsetGen!=null)
			{
				charsetname=objetCharsetGen.getCharset();
			}
			if(charsetname != null && charsetname.equals(encodedStrings[6]))
			{
				charsetname = null;
			}
			// The charset is resolved the same way as in urlEncode before decoding.
			return new WDChaine(FileLocator.decodeUrl(pTxtDecode.getString(),charsetname));
		}
		finally
		{
			contexte.release();
		}
	}

	public final static WDObjet urlExtraitChemin(String pUrl, int pPartie)
	{
		return new WDChaine(NetworkUtils.extractParts(pUrl, pPartie));
	}
	
	/**
	 * Each entry is built once, at class initialisation, by passing a literal through
	 * stringToChars and then decodeString. The methods above read entries by index to open their
	 * contexts; entry 6 is also compared with a charset name, and entry 7 is a message format.
	 */
	private static final String encodedStrings[] = {
			/*   0 */ decodeString(stringToChars("")),
			/*   1 */ decodeString(stringToChars("")),
			/*   2 */ decodeString(stringToChars("")),
			/*   3 */ decodeString(stringToChars("")),
			/*   4 */ decodeString(stringToChars("")),
			/*   5 */ decodeString(stringToChars("")),
			/*   6 */ decodeString(stringToChars("")),
			/*   7 */ decodeString(stringToChars("")),
			/*   8 */ decodeString(stringToChars("")),
			/*   9 */ decodeString(stringToChars("")),
			/*  10 */ decodeString(stringToChars("")),
			/*  11 */ decodeString(stringToChars("")),
			/*  12 */ decodeString(stringToChars("")),
			/*  13 */ decodeString(stringToChars("")),
			/*  14 */ decodeString(stringToChars("")),
			/*  15 */ decodeString(stringToChars("")),
			/*  16 */ decodeString(stringToChars("")),
			/*  17 */ decodeString(stringToChars("")),
			/*  18 */ decodeString(stringToChars(""))
	};
	
	
	/**
	 * Only a one-character input is changed here, XORed with 0x57. decodeString then XORs index 0
	 * with 0x35, so that lone character is XORed twice.
	 */
	private static char[] stringToChars(String str)
	{
		char		chars[] = str.toCharArray();
		
		if(chars.length == 1)
		{
			chars[0] ^= 0x57;
		}
		return (chars);
	}

	/**
	 * Each character is XORed in place with one of five constants chosen by its index modulo 5:
	 * indexes 0, 5 and 10 use 0x35, and indexes 4 and 9 use 0x57. The result is interned, so equal
	 * entries share one String instance.
	 */
	private static String decodeString(char[] chars)
	{
		int			d = 0;
		final int	length = chars.length;
		
		for(int i = 0;(length) > i;i++)
		{
			d = i % 5;
			chars[i] ^= (d == 0) ? 0x35 : (d == 1) ? 0x76 : (d == 2) ? 0x68 : (d == 3) ? 0x17 : 0x57;
		}
		return (new String(chars).intern());
	}

}
