package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.types.WDEntier4;

public class WDAPISQLWS extends WDAPISQL
{

	private final static int wsContextLevel = 1;

	private static final String serviceContextName = decryptToString(toXorChars(""));

	/**
	 * <p>Se connecter à la base de données sous Web Service.
	 * Renvoie l'identifiant de la connexion, ou 0 en cas d'échec.
	 */
	public final static WDEntier4 sqlConnecteWS(String _sArg0, String _sArg1, String _sArg2, String _sArg3,
		String _sArg4, String _sArg5, String _sArg6, String _sArg7)
	{
		WDContexte __contexte = ContextManager.openContextFlags(serviceContextName, wsContextLevel);
		try
		{
			fr.pcsoft.wdjava.database.hf.sql.webservice.WebServiceConnection __serviceConnection = new fr.pcsoft.wdjava.database.hf.sql.webservice.WebServiceConnection(_sArg1, _sArg2, _sArg3, _sArg4, _sArg5, _sArg6, _sArg7);
			
			fr.pcsoft.wdjava.database.hf.sql.SQLManager.addConnection(__serviceConnection);
			if (__serviceConnection.connect(_sArg0))
				return new WDEntier4(__serviceConnection.getConnectionId());
			
			return new WDEntier4(0);
		}
		finally
		{
			__contexte.release();
		}
	}

	/**
	 * <p>Se connecter à la base de données sous Web Service ; les paramètres absents valent une chaîne vide.
	 */
	public final static WDEntier4 sqlConnecteWS(String _sArg0, String _sArg1, String _sArg2, String _sArg3)
	{
		return sqlConnecteWS(_sArg0, _sArg1, _sArg2, _sArg3, "", "", "", "");
	}

	/**
	 * <p>Se connecter à la base de données sous Web Service ; les paramètres absents valent une chaîne vide.
	 */
	public final static WDEntier4 sqlConnecteWS(String _sArg0, String _sArg1, String _sArg2, String _sArg3,
		String _sArg4, String _sArg5)
	{
		return sqlConnecteWS(_sArg0, _sArg1, _sArg2, _sArg3, _sArg4, _sArg5, "", "");
	}

	/**
	 * <p>Se connecter à la base de données sous Web Service ; les paramètres absents valent une chaîne vide.
	 */
	public final static WDEntier4 sqlConnecteWS(String _sArg0, String _sArg1, String _sArg2, String _sArg3,
		String _sArg4)
	{
		return sqlConnecteWS(_sArg0, _sArg1, _sArg2, _sArg3, _sArg4, "", "", "");
	}

	/**
	 * <p>Se connecter à la base de données sous Web Service ; les paramètres absents valent une chaîne vide.
	 */
	public final static WDEntier4 sqlConnecteWS(String _sArg0, String _sArg1, String _sArg2, String _sArg3,
		String _sArg4, String _sArg5, String _sArg6)
	{
		return sqlConnecteWS(_sArg0, _sArg1, _sArg2, _sArg3, _sArg4, _sArg5, _sArg6, "");
	}


	private static String decryptToString(char[] src)
	{
		for (int i = 0, len = src.length; len > i; ++i)
		{
			int mod = i % 5;
			int key = mod == 0 ? 61 : (mod == 1 || mod == 2) ? 62 : mod == 3 ? 86 : 24;
			src[i] = (char) (src[i] ^ key);
		}
		
		return new String(src).intern();
	}
	
	private static char[] toXorChars(String s)
	{
		char[] r = s.toCharArray();
		if (r.length == 1)
			r[0] ^= 0x18;
		
		return r;
	}
}
