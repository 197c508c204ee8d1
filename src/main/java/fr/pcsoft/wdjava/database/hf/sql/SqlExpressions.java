package fr.pcsoft.wdjava.database.hf.sql;

/**
 * Expressions des ordres SQL envoyés à un serveur.
 */
public final class SqlExpressions
{
	private SqlExpressions()
	{
	}

	/**
	 * La colonne d'une table, qualifiée par le nom de la table quand il est donné.
	 */
	public static String convertColumn(String nomTable, String colonne)
	{
		return nomTable == null || nomTable.length() == 0 ? colonne : nomTable + "." + colonne;
	}
}
