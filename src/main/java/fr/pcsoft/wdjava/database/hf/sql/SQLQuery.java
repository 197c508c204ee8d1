package fr.pcsoft.wdjava.database.hf.sql;

import fr.pcsoft.wdjava.api.WDAPISQL;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;

/**
 * Table de résultats d'une requête SQL et sa ligne en cours, avant la première ligne après l'exécution.
 */
public final class SQLQuery
{
	private final String nom;
	private final SQLConnection connexion;
	private final SQLResult resultat;
	private int position = -1;

	/**
	 * Variables associées aux colonnes (SQLAssocie), remplies à chaque ligne atteinte.
	 */
	private WDObjet[] variables = null;

	SQLQuery(String nom, SQLConnection connexion, SQLResult resultat)
	{
		this.nom = nom;
		this.connexion = connexion;
		this.resultat = resultat;
	}

	SQLConnection getConnection()
	{
		return connexion;
	}

	public void first()
	{
		moveTo(0);
	}

	public void last()
	{
		moveTo(resultat.getRowCount() - 1);
	}

	public void next()
	{
		moveTo(position + 1);
	}

	public void previous()
	{
		moveTo(position - 1);
	}

	/**
	 * Passe à la ligne suivante : vrai si elle existe.
	 */
	public boolean advance()
	{
		next();
		return !isOut();
	}

	/**
	 * Se place sur la ligne d'indice donné (0 : la première) ; SQL.EnDehors dit si elle n'existe pas.
	 */
	public void moveTo(int indice)
	{
		position = Math.max(-1, Math.min(indice, resultat.getRowCount()));
		WDAPISQL.EnDehors.setValeur(isOut());
		if (!isOut() && variables != null)
		{
			for (int i = 0; i < variables.length && i < resultat.getColumnCount(); i++)
			{
				String valeur = resultat.lignes.get(position)[i];
				variables[i].setValeur(valeur == null ? "" : valeur);
			}
		}
	}

	private boolean isOut()
	{
		return position < 0 || position >= resultat.getRowCount();
	}

	/**
	 * Valeur d'une colonne (0 : la première) de la ligne en cours ; null hors de la table ou pour NULL.
	 */
	public WDObjet getColumnValue(int colonne)
	{
		if (isOut() || colonne < 0 || colonne >= resultat.getColumnCount())
			return null;
		String valeur = resultat.lignes.get(position)[colonne];
		return valeur == null ? null : new WDChaine(valeur);
	}

	/**
	 * Change la valeur d'une colonne de la ligne en cours, dans la table de résultats.
	 */
	public void modify(int colonne, String valeur)
	{
		if (!isOut() && colonne >= 0 && colonne < resultat.getColumnCount())
			resultat.lignes.get(position)[colonne] = valeur;
	}

	/**
	 * Associe des variables aux colonnes, dans leur ordre ; sans variable, l'association cesse.
	 */
	public void associate(WDObjet[] variables)
	{
		this.variables = variables != null && variables.length > 0 ? variables : null;
	}

	/**
	 * Colonnes de la table de résultats, une par ligne : le nom seul, ou avec type et taille séparés par des tabulations.
	 */
	public String getColumnInfo(boolean detail)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < resultat.getColumnCount(); i++)
		{
			if (i > 0)
				sb.append("\r\n");
			sb.append(resultat.noms.get(i));
			if (detail)
				sb.append('\t').append(resultat.types.get(i)).append('\t').append(resultat.tailles.get(i));
		}
		return sb.toString();
	}

	/**
	 * Remplit les variables SQL.NbCol, SQL.NbLig, SQL.TitreCol, SQL.EnDehors de cette requête.
	 */
	public void generateInfo()
	{
		WDAPISQL.NbCol.setValeur(resultat.getColumnCount());
		WDAPISQL.NbLig.setValeur(resultat.getRowCount());
		WDAPISQL.EnDehors.setValeur(isOut());
		WDAPISQL.TitreCol.clear();
		for (String titre : resultat.noms)
			WDAPISQL.TitreCol.append(new WDChaine(titre));
		connexion.generateInfo();
	}
}
