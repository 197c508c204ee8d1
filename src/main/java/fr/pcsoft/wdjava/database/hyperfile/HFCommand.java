package fr.pcsoft.wdjava.database.hyperfile;

/**
 * Commande SQL d'une connexion : elle met les noms et les valeurs au format du dialecte SQL et assemble les
 * ordres que le fichier de données envoie. Les ordres sont exécutés par le fournisseur d'accès de la connexion,
 * le moteur HF natif : sans lui, aucun ordre n'aboutit (l'exécution rend <code>false</code> et le code d'erreur
 * le dit).
 */
public class HFCommand
{
	/** Code d'erreur du dernier ordre : 0 tant qu'aucun ordre n'a échoué. */
	private int errorCode;

	/**
	 * Mot du dialecte pour un code d'opérateur de la description d'une requête (22 : liste de valeurs, 23 : entre
	 * deux bornes, 24 : la seconde borne, 26 : négation, 32 : motif, 33 : valeur nulle) ; un autre code n'a pas de
	 * mot et rend le texte vide.
	 */
	public String keyword(int code)
	{
		switch (code)
		{
			case 22:
				return "IN";
			case 23:
				return "BETWEEN";
			case 24:
				return "AND";
			case 26:
				return "NOT";
			case 32:
				return "LIKE";
			case 33:
				return "NULL";
			default:
				return "";
		}
	}

	public String quoteIdentifier(String nom)
	{
		return "\"" + nom.replace("\"", "\"\"") + "\"";
	}

	public boolean usesFileQualifier()
	{
		return true;
	}

	public String formatLiteral(String valeur, int mode)
	{
		return "'" + valeur.replace("'", "''") + "'";
	}

	public String formatField(HFColumn rubrique, String valeur, int mode)
	{
		return rubrique != null && rubrique.isNumeric() ? valeur : formatLiteral(valeur, mode);
	}

	public String formatValue(HFColumn rubrique, Object valeur, int mode)
	{
		return formatField(rubrique, String.valueOf(valeur), mode);
	}

	public String translate(String texte)
	{
		return texte;
	}

	public String getFileName(HFRecord fichier)
	{
		return quoteIdentifier(fichier.getName());
	}

	public String buildFrom(HFRecord fichier)
	{
		return getFileName(fichier);
	}

	public String buildQuery(String source)
	{
		return source;
	}

	public String buildRecordQuery(HFRecord fichier)
	{
		return buildFrom(fichier);
	}

	public String buildSelect(String colonnes, String from, String where, String ordre, int nombre)
	{
		StringBuilder sb = new StringBuilder(colonnes).append(' ').append(from);
		if (where != null && where.length() > 0)
			sb.append(' ').append(where);
		if (ordre != null && ordre.length() > 0)
			sb.append(' ').append(ordre);
		return sb.toString();
	}

	public String buildPagedSelect(String from, String ordre, String where, String table, long debut, long nombre, String rubrique, boolean inverse)
	{
		return buildSelect(rubrique, from, where, ordre, (int) nombre);
	}

	public String buildOpenRequest(String fichier, String filtres, String where, String ordre, int mode)
	{
		return buildSelect(filtres, fichier, where, ordre, mode);
	}

	public String appendReturning(String ordre, String source)
	{
		return ordre;
	}

	public boolean supportsPaging()
	{
		return false;
	}

	public boolean isAccessible(HFRecord fichier, HFColumn rubrique)
	{
		return false;
	}

	// ------------------------------------------------------------------ execution by the access provider
	public boolean execute(String ordre, boolean resultat)
	{
		return refuse();
	}

	public boolean execute(String ordre)
	{
		return execute(ordre, false);
	}

	public boolean executeSql(String ordre, int mode)
	{
		return execute(ordre, false);
	}

	public boolean executeWithParameters(String ordre, Object[] parametres)
	{
		return refuse();
	}

	private boolean refuse()
	{
		errorCode = -1;
		return false;
	}

	public int getErrorCode()
	{
		return errorCode;
	}

	public Integer getInteger(int colonne, boolean fermer)
	{
		return null;
	}

	public int fetch(HFRecord fichier, RowNavigator navigateur)
	{
		return -1;
	}

	public Object[] readKeyValues(Object[] rubriques, int nombreRubriques, int nombre)
	{
		return null;
	}

	public Object getGeneratedKey()
	{
		return null;
	}

	public long getLastAutoId(HFRecord fichier, HFColumn rubrique)
	{
		return 0L;
	}

	public boolean executeQuery(String ordre, int mode, Object[] parametres)
	{
		return executeWithParameters(ordre, parametres);
	}
}
