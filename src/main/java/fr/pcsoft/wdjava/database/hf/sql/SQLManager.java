package fr.pcsoft.wdjava.database.hf.sql;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import fr.pcsoft.wdjava.api.WDAPISQL;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

/**
 * Connexions SQL ouvertes et requêtes exécutées sur elles (fonctions SQL*), par numéro de connexion et nom de requête.
 */
public final class SQLManager
{
	private static final Map<Integer, SQLConnection> connexions = new LinkedHashMap<Integer, SQLConnection>();

	private static final Map<String, SQLQuery> requetes = new LinkedHashMap<String, SQLQuery>();

	private static SQLConnection connexionCourante = null;

	private static int dernierId = 0;

	private SQLManager()
	{
	}

	/**
	 * Enregistre une connexion et lui donne son numéro.
	 */
	public static synchronized void addConnection(SQLConnection connexion)
	{
		connexion.setConnectionId(++dernierId);
		connexions.put(connexion.getConnectionId(), connexion);
	}

	public static synchronized SQLConnection getConnection(int id)
	{
		return connexions.get(id);
	}

	/**
	 * Connexion en cours ; sans connexion, une erreur si elle est exigée, sinon null.
	 */
	public static synchronized SQLConnection getCurrentConnection(boolean exigee)
	{
		if (connexionCourante == null && exigee)
			WDErreurManager.raiseError("SQL: no connection");
		return connexionCourante;
	}

	/**
	 * Rend courante la connexion de numéro donné : faux si elle n'existe pas.
	 */
	public static synchronized boolean changeConnection(int id)
	{
		SQLConnection connexion = connexions.get(id);
		if (connexion == null)
			return false;
		connexionCourante = connexion;
		WDAPISQL.Connexion.setValeur(id);
		return true;
	}

	/**
	 * Ferme la connexion en cours et les requêtes exécutées sur elle.
	 */
	public static synchronized void disconnect()
	{
		SQLConnection connexion = getCurrentConnection(true);
		for (Iterator<SQLQuery> it = requetes.values().iterator(); it.hasNext();)
		{
			if (it.next().getConnection() == connexion)
				it.remove();
		}
		connexions.remove(connexion.getConnectionId());
		connexion.close();
		connexionCourante = null;
		WDAPISQL.Connexion.setValeur(0);
	}

	/**
	 * Requête de nom donné ; si elle n'existe pas, une erreur si elle est exigée, sinon null.
	 */
	public static synchronized SQLQuery getQuery(String nom, boolean exigee)
	{
		SQLQuery requete = requetes.get(nom);
		if (requete == null && exigee)
			WDErreurManager.raiseError("SQL: unknown query " + nom);
		return requete;
	}

	public static synchronized void closeQuery(String nom)
	{
		if (requetes.remove(nom) == null)
			WDErreurManager.raiseError("SQL: unknown query " + nom);
	}

	/**
	 * Exécute un code SQL sur une connexion ; son résultat est la requête de nom donné. Faux en cas d'erreur, dont
	 * SQL.Erreur et SQL.MesErreur disent la cause.
	 */
	public static synchronized boolean exec(SQLConnection connexion, String nom, String codeSQL)
	{
		requetes.remove(nom);
		SQLResult resultat;
		try
		{
			resultat = connexion.execute(codeSQL);
		}
		catch (SQLConnection.SQLError e)
		{
			setErreur(e.getCode(), e.getMessage());
			return false;
		}
		setErreur("00000", "");
		SQLQuery requete = new SQLQuery(nom, connexion, resultat);
		requetes.put(nom, requete);
		connexion.setLastResult(resultat);
		requete.generateInfo();
		return true;
	}

	/**
	 * Exécute une requête du projet sur une connexion : aucune requête du projet n'est décrite dans cette
	 * application, c'est donc une erreur.
	 */
	public static synchronized boolean execWDR(SQLConnection connexion, String nom, WDObjet[] parametres)
	{
		setErreur("-1", "SQL: unknown project query " + nom);
		return false;
	}

	static void setErreur(String code, String message)
	{
		WDAPISQL.Erreur.setValeur(code);
		WDAPISQL.MesErreur.setValeur(message);
	}
}
