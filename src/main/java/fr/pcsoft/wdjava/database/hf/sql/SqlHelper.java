package fr.pcsoft.wdjava.database.hf.sql;

/**
 * Noms des rubriques dans les ordres SQL envoyés à un serveur.
 */
public final class SqlHelper
{
	private SqlHelper()
	{
	}

	/**
	 * Nom d'une rubrique dans une condition : le serveur compare la rubrique telle qu'elle est, quel que soit son type.
	 */
	public static String formatItemName(String nomRubrique, int typeHF)
	{
		return nomRubrique;
	}
}
