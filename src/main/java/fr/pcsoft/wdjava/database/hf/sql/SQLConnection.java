package fr.pcsoft.wdjava.database.hf.sql;

import fr.pcsoft.wdjava.api.WDAPISQL;

/**
 * Connexion à une base de données par les fonctions SQL : le transport (exécution du code SQL, liste des tables et
 * des colonnes) est celui de la sous-classe.
 */
public abstract class SQLConnection
{
	/**
	 * Erreur rendue par la base de données.
	 */
	public static class SQLError extends Exception
	{
		private final String code;

		public SQLError(String code, String message)
		{
			super(message);
			this.code = code;
		}

		public String getCode()
		{
			return code;
		}
	}

	private int connectionId = 0;

	private SQLResult dernierResultat = null;

	public final int getConnectionId()
	{
		return connectionId;
	}

	final void setConnectionId(int id)
	{
		connectionId = id;
	}

	final void setLastResult(SQLResult resultat)
	{
		dernierResultat = resultat;
	}

	/**
	 * Établit la connexion : vrai si elle est ouverte, et elle devient la connexion en cours.
	 */
	public abstract boolean connect(String adresse);

	/**
	 * Nom de la base de données de la connexion.
	 */
	public abstract String getDatabaseName();

	/**
	 * Exécute un code SQL : sa table de résultats, vide pour un code qui n'en rend pas.
	 */
	protected abstract SQLResult execute(String codeSQL) throws SQLError;

	/**
	 * Noms des tables, et des vues si demandé, des tables système si demandé.
	 */
	protected abstract java.util.List<String> getTables(boolean vues, boolean systeme) throws SQLError;

	/**
	 * Colonnes d'une table : une ligne par colonne, avec son nom, son type et sa taille.
	 */
	protected abstract SQLResult getColumns(String table) throws SQLError;

	public abstract void close();

	/**
	 * Colonnes d'une table, une ligne par colonne ; le nom seul, ou avec type et taille séparés par des tabulations.
	 */
	public String getColumnInfo(String table, boolean detail)
	{
		try
		{
			SQLResult colonnes = getColumns(table);
			StringBuilder sb = new StringBuilder();
			for (String[] ligne : colonnes.lignes)
			{
				if (sb.length() > 0)
					sb.append("\r\n");
				sb.append(ligne[0]);
				if (detail)
					sb.append('\t').append(ligne[1]).append('\t').append(ligne[2]);
			}
			return sb.toString();
		}
		catch (SQLError e)
		{
			SQLManager.setErreur(e.getCode(), e.getMessage());
			return "";
		}
	}

	/**
	 * Types des colonnes de la dernière table de résultats de la connexion, un par ligne.
	 */
	public String getColumnFormat()
	{
		return dernierResultat == null ? "" : String.join("\r\n", dernierResultat.types);
	}

	/**
	 * Liste des tables, une par ligne.
	 */
	public String listTables(boolean vues, boolean systeme)
	{
		try
		{
			return String.join("\r\n", getTables(vues, systeme));
		}
		catch (SQLError e)
		{
			SQLManager.setErreur(e.getCode(), e.getMessage());
			return "";
		}
	}

	/**
	 * Remplit les variables SQL.Base et SQL.Connexion.
	 */
	public void generateInfo()
	{
		WDAPISQL.Base.setValeur(getDatabaseName());
		WDAPISQL.Connexion.setValeur(connectionId);
	}
}
