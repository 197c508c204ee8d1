/*
 * Forwards each public operation to a procedure in a GPW procedure collection, which is found by
 * name in the GPW project and cached in a static field. Every public method is synchronized on the
 * class. All of them except listOAuthParametres call invoke with a name taken from STRINGS and
 * then run checkError in a finally block. checkError calls two further procedures to read an error
 * code and an error message, and throws GPWException if either is set. listOAuthParametres first
 * asks for a count, then fetches each entry by a 1-based index and splits it into fields.
 */
package fr.pcsoft.wdjava.gpw;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDCollProc;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.util.LinkedList;
import java.util.List;

public class GPWService
{
	/**
	 * Each entry is built once at class load by toChars then decode. Every call site picks its
	 * entry by index, so the order of entries must be kept.
	 */
	private static final String[] STRINGS = {
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars(""))
	};
	/**
	 * Stays null until invoke finds the project and its collection. If the lookup fails, it is
	 * retried on the next call.
	 */
	private static WDCollProc collection = null;

	/**
	 * Fournit la liste des paramètres OAuth de la GPW.<br>
	 * @return Liste des paramètres OAuth.
	 * @throws GPWException En cas de problème avec la GPW
	 */
	public static synchronized List<WDGPWOAuthParametres> listOAuthParametres() throws GPWException
	{
		List<WDGPWOAuthParametres> list = new LinkedList<WDGPWOAuthParametres>();
		// checkError runs straight after the count, so a reported error throws before any entry is
		// fetched.
		int nb = invoke(STRINGS[17]).getInt();
		checkError();
		// Indexes run from 1 to nb inclusive. A count of 0 or less skips the loop and returns an
		// empty list.
		for (int i = 1; i <= nb; i++)
		{
			String data = invoke(STRINGS[16], new WDEntier4(i)).getString();
			checkError();
			// Entries that split to null or to fewer than 5 fields are skipped without error. With
			// 5 fields, values[0] becomes the long identifier and values[1] the int type, then
			// values[2], values[3] and values[4] go to the constructor as name, auth URL and
			// client id.
			String[] values=StringUtils.split(data);
			if (values!=null)
			{
				if (values.length>=5)
					list.add(new WDGPWOAuthParametres(
							DataConversions.parseLong(values[0]),
							DataConversions.parseInt(values[1]),
							values[2],
							values[3], 
							values[4]));
			}
		}
		return list;
	}

	public static synchronized WDObjet invokeSetOne(WDObjet pValeur1, WDObjet pValeur2) throws GPWException
	{
		// The finally block runs checkError even when invoke throws. If checkError then throws as
		// well, its exception replaces the original one.
		try
		{
			return invoke(STRINGS[9], pValeur1, pValeur2);
		}
		finally
		{
			checkError();
		}
	}

	public static synchronized WDObjet invokeGetTwo(WDObjet pValeur1, WDObjet pValeur2) throws GPWException
	{
		try
		{
			return invoke(STRINGS[12], pValeur1, pValeur2);
		}
		finally
		{
			checkError();
		}
	}

	public static synchronized WDObjet addUtilisateur(WDGPWUtilisateur pUtilisateur) throws GPWException
	{
		try
		{
			return invoke(STRINGS[2], pUtilisateur);
		}
		finally
		{
			checkError();
		}
	}

	public static synchronized WDObjet invokeWithTwoArgs(WDObjet pValeur1, WDObjet pValeur2) throws GPWException
	{
		try
		{
			return invoke(STRINGS[14], pValeur1, pValeur2);
		}
		finally
		{
			checkError();
		}
	}

	public static synchronized WDObjet invokeWithThreeArgs(WDObjet pValeur1, WDObjet pValeur2, WDObjet pValeur3) throws GPWException
	{
		try
		{
			return invoke(STRINGS[20], pValeur1, pValeur2, pValeur3);
		}
		finally
		{
			checkError();
		}
	}

	public static synchronized void disconnect() throws GPWException
	{
		try
		{
			// The procedure's return value is discarded; only the error check matters here.
			invoke(STRINGS[3]);
		}
		finally
		{
			checkError();
		}
	}

	public static synchronized WDObjet invokeWithUtilisateur(WDObjet pValeur1, WDObjet pValeur2, WDGPWUtilisateur pUtilisateur)
			throws GPWException
	{
		try
		{
			return invoke(STRINGS[13], pValeur1, pValeur2, pUtilisateur);
		}
		finally
		{
			checkError();
		}
	}

	public static synchronized WDObjet invokeDeleteLike(WDObjet pValeur1, WDObjet pValeur2) throws GPWException
	{
		try
		{
			return invoke(STRINGS[18], pValeur1, pValeur2);
		}
		finally
		{
			checkError();
		}
	}

	public static synchronized WDObjet invokeWithUtilisateurOne(WDObjet pValeur1, WDGPWUtilisateur pUtilisateur)
			throws GPWException
	{
		try
		{
			return invoke(STRINGS[10], pValeur1, pUtilisateur);
		}
		finally
		{
			checkError();
		}
	}

	public static synchronized WDObjet invokeSingleC(WDObjet pValeur1) throws GPWException
	{
		try
		{
			return invoke(STRINGS[4], pValeur1);
		}
		finally
		{
			checkError();
		}
	}

	public static synchronized WDObjet invokeSingleA(WDObjet pValeur1) throws GPWException
	{
		try
		{
			return invoke(STRINGS[11], pValeur1);
		}
		finally
		{
			checkError();
		}
	}

	public static synchronized WDObjet invokeSingleB(WDObjet pValeur1) throws GPWException
	{
		try
		{
			return invoke(STRINGS[15], pValeur1);
		}
		finally
		{
			checkError();
		}
	}

	// Exécute la procédure de la collection GPW dont le nom est donné
	static WDObjet invoke(String pNomProcedure, WDObjet... pParametres) throws GPWException
	{
		// GpwInit is initialised before the project is read, because the project is obtained from
		// it.
		GpwInit.init();
		// invoke itself is not synchronized; the public callers hold the class lock while this
		// cache is filled.
		if (collection == null)
		{
			WDProjet projet = GpwInit.getGpwProjet();
			if (projet != null)
				collection = projet.getCollectionByName(STRINGS[7]);
		}
		// The name is converted by toIdentifier with STRINGS[5] before the lookup.
		pNomProcedure = DataConversions.toIdentifier(pNomProcedure, STRINGS[5]);
		WDCallback callback;
		// The lookup matches both the name and the argument count. For example, invokeSetOne
		// passes 2 values, so only a 2-parameter procedure of that name is found.
		if (collection != null)
			callback = WDCallback.findCallbackInCollProc(collection, pNomProcedure, pParametres.length);
		else
			callback = null;

		if (callback != null)
			return callback.execute(pParametres);
		// Reached when the collection or the procedure is missing. The exception carries only a
		// formatted message, so its code stays 0.
		try
		{
			throw new GPWException(MessageFormatter.getMessage(STRINGS[6], new String[0]));
		}catch (GPWException e)
		{
			throw e;
		}
	}

	public static synchronized WDObjet getCurrentSession() throws GPWException
	{
		try
		{
			return invoke(STRINGS[19]);
		}
		finally
		{
			checkError();
		}
	}

	// Lève une GPWException si la GPW signale un code ou un message d'erreur
	private static void checkError() throws GPWException
	{
		// Both reads go through invoke, so a missing error procedure makes checkError throw the
		// lookup failure instead.
		int error = invoke(STRINGS[1]).getInt();
		String errMessage = invoke(STRINGS[0]).getString();
		try
		{
			// Code 0 with an empty message passes; a non-zero code, or a non-empty message with
			// code 0, throws.
			if ((error != 0) || (!StringUtils.isEmpty(errMessage)))
				throw new GPWException(error, errMessage);
		}catch (GPWException e)
		{
			throw e;
		}
	}

	public static synchronized WDObjet invokeWithUtilisateurTwo(WDObjet pValeur1,WDObjet pValeur2,WDGPWUtilisateur pUtilisateur) throws GPWException
	{
		try
		{
			return invoke(STRINGS[8],pValeur1,pValeur2,pUtilisateur);
		}
		finally
		{
			checkError();
		}
	}

	// Décode une chaîne du tableau STRINGS
	private static String decode(char[] pChar)
	{
		int l = pChar.length;
		for(int i=0;l>i;i++)
		{
			char c = pChar[i];
			switch (i % 5)
			{
				case 0:
					c^=112;
					break;

				case 1:
					c^=120;
					break;

				case 2:
					c^=70;
					break;

				case 3:
					c^=93;
					break;
				default:
					c^=32;
					break;
			}
			pChar[i]=c;
		}
		return new String(pChar).intern();
	}

	private static char[] toChars(String pString)
	{
		// A one-char array gets an extra XOR with 0x20 before decode; longer arrays are passed
		// through unchanged.
		char[] chars = pString.toCharArray();
		if (chars.length == 1)
			chars[0]^=0x20;

		return chars;
	}
}
