/*
 * Exposes static XML entry points that open a document from a source, save a document, and look up
 * a namespace on a node by prefix or by URI. Each full-argument method opens a WDContexte named by
 * an entry of the strings table. On Android the context carries the FROYO version number, and
 * elsewhere -1. It does one operation, reports any XmlException through WDErreurManager with its
 * message and details, and releases the context in a finally block. WDObjet arguments are narrowed
 * by requireTypedObject to the XmlNodeHolder subtype the call needs. The shorter overloads only
 * fill in default options and delegate.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.annotation.AndroidVersion;
import fr.pcsoft.wdjava.core.annotation.MethodAnnotation;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.xml.XmlException;
import fr.pcsoft.wdjava.xml.dino.WDXMLDocument;
import fr.pcsoft.wdjava.xml.dino.WDXMLNamespace;
import fr.pcsoft.wdjava.xml.dino.WDXMLNoeud;
import fr.pcsoft.wdjava.xml.dino.XmlNodeHolder;

/**
 * Classe regroupant les APIs XML DINO.
 */
public class WDAPIXmlDINO
{
	/**
	 * Built once at class load; each method picks its context name or message pattern by a fixed
	 * index, so reordering entries changes which name every call uses.
	 */
	private static final String[] strings = { /* 0 */decodeChars(prepareChars("")),
			                                                                                                          /* 1 */
			    decodeChars(prepareChars("")),
			                                                                                                          /* 2 */
			    decodeChars(prepareChars("")),
			                                                                                                          /* 3 */
			    decodeChars(prepareChars("")),
			                                                                                                          /* 4 */
			    decodeChars(prepareChars("")) };

	@MethodAnnotation(
	                      kind = AndroidVersion.FROYO)
	public static WDXMLNamespace xmlChercheNamespaceParNom(WDObjet xmlNamepaceID,
			String prefix)
	{

		WDContexte context = ContextManager.openContextWithFlags(strings[4],
		    true,
		    false,
		    DeviceUtils.getPlatform() == Platform.ANDROID ? AndroidVersion.FROYO.getNumero()
		            : -1);
		try
		{

			// When the argument is not a node, requireTypedObject signals an error itself and
			// returns null rather than throwing.
			WDXMLNoeud it = requireTypedObject(xmlNamepaceID,
			    1,
			    WDXMLNoeud.class);
			return it.findNamespaceByName(prefix);

		}
		catch (XmlException ex)
		{
			// After the error is reported, control leaves the catch, the finally releases the
			// context, and the trailing return yields null.
			WDErreurManager.reportError(context,
			    ex.getMessage(),
			    ex.getDetails());

		}
		finally
		{
			context.release();
		}

		return null;
	}

	@MethodAnnotation(
	                      kind = AndroidVersion.FROYO)
	public static WDXMLDocument xmlOuvre(WDObjet xmlDocumentID, int options)
	{
		WDContexte context = ContextManager.openContextWithFlags(strings[0],
		    true,
		    false,
		    DeviceUtils.getPlatform() == Platform.ANDROID ? AndroidVersion.FROYO.getNumero()
		            : -1);
		// The document is created before the try, so it is returned even when loading throws; the
		// caller then gets an object whose load was reported as failed, never null.
		WDXMLDocument doc = new WDXMLDocument();

		try
		{
			doc.loadFromSource(xmlDocumentID,
			    options);
		}
		catch (XmlException ex)
		{
			WDErreurManager.reportError(context,
			    ex.getMessage(),
			    ex.getDetails());
		}
		finally
		{
			context.release();
		}

		return doc;
	}

	@MethodAnnotation(
	                      kind = AndroidVersion.FROYO)
	public static void xmlSauve(WDObjet xmlDocumentID, String path, int options)
	{
		WDContexte context = ContextManager.openContextWithFlags(strings[1],
		    true,
		    false,
		    DeviceUtils.getPlatform() == Platform.ANDROID ? AndroidVersion.FROYO.getNumero()
		            : -1);
		try
		{
			// The boolean comes from bit 2 of options: options 0 or 1 give true, while 2 or 3 give
			// false.
			requireTypedObject(xmlDocumentID,
			    1,
			    WDXMLDocument.class).loadFile(path,
			        (options & 2) != 2);
		}
		catch (XmlException ex)
		{
			WDErreurManager.reportError(context,
			    ex.getMessage(),
			    ex.getDetails());
		}
		finally
		{
			context.release();
		}

	}

	@MethodAnnotation(
	                      kind = AndroidVersion.FROYO)
	public static WDXMLNamespace xmlChercheNamespaceParURI(WDObjet xmlNodeID,
			String uri)
	{
		WDContexte context = ContextManager.openContextWithFlags(strings[2],
		    true,
		    false,
		    DeviceUtils.getPlatform() == Platform.ANDROID ? AndroidVersion.FROYO.getNumero()
		            : -1);
		try
		{
			// A reported XmlException makes this method fall through to return null once the
			// context is released.
			return requireTypedObject(xmlNodeID,
			    1,
			    WDXMLNoeud.class).findNamespaceByUri(uri);

		}
		catch (XmlException ex)
		{
			WDErreurManager.reportError(context,
			    ex.getMessage(),
			    ex.getDetails());
		}
		finally
		{
			context.release();
		}
		return null;
	}

	public static WDXMLDocument xmlOuvre(WDObjet xmlDocumentID)
	{
		// Defaults options to 2.
		return xmlOuvre(xmlDocumentID,
		    2);
	}

	public static void xmlSauve(WDObjet doc, String fichier)
	{
		// Defaults options to 0, so the flag passed on is true.
		xmlSauve(doc,
		    fichier,
		    0);
	}

	public static void xmlSauve(WDObjet xmlDocumentID)
	{
		// Passes an empty path and options 0.
		xmlSauve(xmlDocumentID,
		"",
		0);
	}

	private static final <T extends XmlNodeHolder> T requireTypedObject(WDObjet object,
			int argNumber,
			Class<T> type)
	{
		// A null argument skips checkType and goes straight to the error branch.
		T it = (object != null) ? (object.checkType(type)) : (null);
		if (null == it)
		{
			// The message is strings[3] formatted with the argument's type name; callers receive
			// null afterwards and must handle it.
			WDErreurManager.signalError(MessageFormatter.format(
			    strings[3],
			    object.getNomType()));
			return null;
		}
		return it;
	}

	// Décode une chaîne masquée par un XOR cyclique sur 5 clés.
	private static String decodeChars(char[] chars)
	{
		// Rewrites the given array in place, choosing each char's key from its index modulo 5;
		// intern() makes equal results share one String instance.
		int length = chars.length;
		for (int i = 0; length > i; i++)
		{
			char c = chars[i];
			int mod = i % 5;
			if (mod == 0)
			{
				c = (char) (c ^ 0x32);
			}
			else
			{
				if (mod == 1)
				{
					c = (char) (c ^ 0x37);
				}
				else
				{
					if (mod == 2)
					{
						c = (char) (c ^ 0x2C);
					}
					else
					{
						if (mod == 3)
						{
							c = (char) (c ^ 0x70);
						}
						else
							c = (char) (c ^ 0x73);
					}
				}
			}
			chars[i] = c;
		}
		return new String(chars).intern();
	}

	private static char[] prepareChars(String string)
	{
		// Only a one-char input gets this extra XOR before decoding; inputs of any other length
		// pass through unchanged.
		char[] chars = string.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 115;
		return chars;
	}
}
