package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.core.types.NumericAccessor;

public class WDAPISQL
{
	private final static int CONTEXT_LEVEL = 1;

	private final static String[] contextNames = new String[] { decryptToString(toXorChars("")), decryptToString(toXorChars("")),
		decryptToString(toXorChars("")), decryptToString(toXorChars("")), decryptToString(toXorChars("")),
		decryptToString(toXorChars("")), decryptToString(toXorChars("")),
		decryptToString(toXorChars("")), decryptToString(toXorChars("")), decryptToString(toXorChars("")),
		decryptToString(toXorChars("")), decryptToString(toXorChars("")),
		decryptToString(toXorChars("")), decryptToString(toXorChars("")),
		decryptToString(toXorChars("")), decryptToString(toXorChars("")), decryptToString(toXorChars("")),
		decryptToString(toXorChars("")), decryptToString(toXorChars("")) };

	// Variables globales

	/**
	 * Nom de la base de données.
	 */
	public static WDChaine Base = new WDChaine("");

	/**
	 * Numéro de la connexion.
	 */
	public static WDEntier4 Connexion = new WDEntier4(0);

	/**
	 * Code erreur de la dernière opération SQL.
	 */
	public static WDChaine Erreur = new WDChaine(decryptToString(toXorChars("")));

	/**
	 * Texte de l'erreur.
	 */
	public static WDChaine MesErreur = new WDChaine("");

	/**
	 * Indique si l'on a atteint la fin du jeu de résultats.
	 */
	public static WDBooleen EnDehors = new WDBooleen(false);

	public static WDEntier4 EnCours = new WDEntier4(0);

	/**
	 * Nombre de colonnes de la dernière table de résultats.
	 */
	public static WDEntier4 NbCol = new WDEntier4(0);

	/**
	 * Nombre de lignes de la dernière table de résultats.
	 */
	public static WDEntier4 NbLig = new WDEntier4(0);

	/**
	 * Indique si une récupération est en cours.
	 */
	public static WDBooleen RecupEnCours = new WDBooleen(false);

	/**
	 * Identifiant de la dernière requête.
	 */
	public static WDEntier4 Requete = new WDEntier4(0);

	/**
	 * Noms des colonnes de la dernière table de résultats.
	 */
	public static WDTableauSimple TitreCol = new WDTableauSimple(1, new int[] { 1 }, 0, WDChaine.getFactory());

	/**
	 * <p>Avancer dans une requête : renvoie 0 si l'opération réussit, 1 sinon.
	 */
	public static WDEntier4 sqlAvance(String _sArg0)
	{
		WDContexte __contexte1 = ContextManager.openContextFlags(contextNames[7], 1);

		try
		{
			return new WDEntier4(fr.pcsoft.wdjava.database.hf.sql.SQLManager.getQuery(_sArg0, true).advance() ? 0 : 1);
		}
		finally
		{
			__contexte1.release();
		}
	}

	/**
	 * <p>Obtenir des informations sur une colonne d'une connexion.
	 */
	public static WDChaine sqlColonne(int _nArg0, String _sArg1, boolean _bArg2)
	{
		WDContexte __contexte2 = ContextManager.openContextFlags(contextNames[3], 1);

		try
		{
			fr.pcsoft.wdjava.database.hf.sql.SQLConnection __connexion = fr.pcsoft.wdjava.database.hf.sql.SQLManager.getConnection(_nArg0);
			
			return new WDChaine(__connexion != null?__connexion.getColumnInfo(_sArg1, _bArg2):"");
		}
		finally
		{
			__contexte2.release();
		}
	}

	/**
	 * <p>Lire le contenu d'une colonne mémo texte ; chaîne vide si aucune valeur.
	 */
	public static WDObjet sqlLitMemoTexte(String _sArg0, int _nArg1)
	{
		WDContexte __contexte6 = ContextManager.openContextFlags(contextNames[6], 1);

		try
		{
			WDObjet __valeur = fr.pcsoft.wdjava.database.hf.sql.SQLManager.getQuery(_sArg0, true).getColumnValue(DataConversions.toIndex(_nArg1));
			
			return __valeur == null?new WDChaine(): __valeur;
		}
		finally
		{
			__contexte6.release();
		}
	}

	/**
	 * <p>Fermer une requête.
	 */
	public static void sqlFerme(String _sArg0)
	{
		WDContexte __contexte8 = ContextManager.openContextFlags(contextNames[8], 1);

		try
		{
			fr.pcsoft.wdjava.database.hf.sql.SQLManager.closeQuery(_sArg0);
		}
		finally
		{
			__contexte8.release();
		}
	}

	/**
	 * <p>Se déconnecter.
	 */
	public static void sqlDeconnecte()
	{
		WDContexte __contexte0 = ContextManager.openContextFlags(contextNames[0], 1);

		try
		{
			fr.pcsoft.wdjava.database.hf.sql.SQLManager.disconnect();
		}
		finally
		{
			__contexte0.release();
		}
	}

	/**
	 * <p>Changer la connexion en cours.
	 */
	public static WDBooleen sqlChangeConnexion(int _nArg0)
	{
		WDContexte __contexte5 = ContextManager.openContextFlags(contextNames[5], 1);

		try
		{
			return new WDBooleen(fr.pcsoft.wdjava.database.hf.sql.SQLManager.changeConnection(_nArg0));
		}
		finally
		{
			__contexte5.release();
		}
	}

	/**
	 * <p>Obtenir des informations sur une colonne d'une requête.
	 */
	public static WDChaine sqlColonne(String _sArg0)
	{
		return sqlColonne(new WDChaine(_sArg0), new WDBooleen(false));
	}

	/**
	 * <p>Obtenir des informations sur une colonne : un premier paramètre numérique désigne une connexion,
	 * sinon une requête.
	 */
	public static WDChaine sqlColonne(WDObjet _vArg0, WDObjet _vArg1)
	{
		if (_vArg0.checkType(NumericAccessor.class) != null)
			return sqlColonne(_vArg0.getInt(), _vArg1.getString(), false);
		
		WDContexte __contexte2 = ContextManager.openContextFlags(contextNames[3], 1);

		try
		{
			fr.pcsoft.wdjava.database.hf.sql.SQLQuery __resultat = fr.pcsoft.wdjava.database.hf.sql.SQLManager.getQuery(_vArg0.getString(), true);
			
			return new WDChaine(__resultat != null?__resultat.getColumnInfo(_vArg1.getBoolean()):"");
		}
		finally
		{
			__contexte2.release();
		}
	}

	/**
	 * <p>Lire le contenu d'une colonne mémo.
	 */
	public static WDObjet sqlLitMemo(String _sArg0, int _nArg1)
	{
		WDContexte __contexte9 = ContextManager.openContextFlags(contextNames[9], 1);

		try
		{
			WDObjet __valeur = fr.pcsoft.wdjava.database.hf.sql.SQLManager.getQuery(_sArg0, true).getColumnValue(DataConversions.toIndex(_nArg1));
			
			return __valeur == null?new WDChaine(): __valeur;
		}
		finally
		{
			__contexte9.release();
		}
	}

	/**
	 * <p>Lire une colonne d'une table de résultats.
	 */
	public static WDObjet sqlLitCol(String _sArg0, int _nArg1)
	{
		WDContexte __contexte4 = ContextManager.openContextFlags(contextNames[4], 1);

		try
		{
			WDObjet __valeur = fr.pcsoft.wdjava.database.hf.sql.SQLManager.getQuery(_sArg0, true).getColumnValue(DataConversions.toIndex(_nArg1));
			
			return __valeur == null?new WDChaine(): __valeur;
		}
		finally
		{
			__contexte4.release();
		}
	}

	/**
	 * <p>Générer les informations sur une requête.
	 */
	public static void sqlInfoGene(String _sArg0)
	{
		WDContexte __contexte12 = ContextManager.openContextFlags(contextNames[12], 1);

		try
		{
			fr.pcsoft.wdjava.database.hf.sql.SQLManager.getQuery(_sArg0, true).generateInfo();
		}
		finally
		{
			__contexte12.release();
		}
	}

	/**
	 * <p>Obtenir le format des colonnes.
	 */
	public static WDChaine sqlFormatColonne()
	{
		WDContexte __contexte12 = ContextManager.openContextFlags(contextNames[13], 1);

		try
		{
			return new WDChaine(fr.pcsoft.wdjava.database.hf.sql.SQLManager.getCurrentConnection(true).getColumnFormat());
		}
		finally
		{
			__contexte12.release();
		}
	}

	/**
	 * <p>Lire une colonne d'une table de résultats.
	 */
	public static WDObjet sqlCol(String _sArg0, int _nArg1)
	{
		WDContexte __contexte18 = ContextManager.openContextFlags(contextNames[18], 1);

		try
		{
			WDObjet __valeur = fr.pcsoft.wdjava.database.hf.sql.SQLManager.getQuery(_sArg0, true).getColumnValue(DataConversions.toIndex(_nArg1));
			
			return __valeur == null?new WDChaine(): __valeur;
		}
		finally
		{
			__contexte18.release();
		}
	}

	/**
	 * <p>Générer les informations sur la connexion en cours.
	 */
	public static void sqlInfoGene()
	{
		WDContexte __contexte12 = ContextManager.openContextFlags(contextNames[12], 1);

		try
		{
			fr.pcsoft.wdjava.database.hf.sql.SQLManager.getCurrentConnection(true).generateInfo();
		}
		finally
		{
			__contexte12.release();
		}
	}

	/**
	 * <p>Obtenir la liste des tables.
	 */
	public static WDChaine sqlListeTable(boolean _bArg0, boolean _bArg1)
	{
		WDContexte __contexte11 = ContextManager.openContextFlags(contextNames[11], 1);

		try
		{
			return new WDChaine(fr.pcsoft.wdjava.database.hf.sql.SQLManager.getCurrentConnection(true).listTables(_bArg0, _bArg1));
		}
		finally
		{
			__contexte11.release();
		}
	}

	/**
	 * <p>Modifier une colonne d'une table de résultats.
	 */
	public static void sqlModifie(String _sArg0, int _nArg1, String _sArg2)
	{
		WDContexte __contexte8 = ContextManager.openContextFlags(contextNames[8], 1);

		try
		{
			fr.pcsoft.wdjava.database.hf.sql.SQLManager.getQuery(_sArg0, true).modify(DataConversions.toIndex(_nArg1), _sArg2);
		}
		finally
		{
			__contexte8.release();
		}
	}

	/**
	 * <p>Exécuter une requête SQL.
	 */
	public static WDBooleen sqlExec(String _sArg0, String _sArg1)
	{
		WDContexte __contexte16 = ContextManager.openContextFlags(contextNames[16], 1);

		try
		{
			return new WDBooleen(fr.pcsoft.wdjava.database.hf.sql.SQLManager.exec(fr.pcsoft.wdjava.database.hf.sql.SQLManager.getCurrentConnection(true), _sArg1, _sArg0));
		}
		finally
		{
			__contexte16.release();
		}
	}

	/**
	 * <p>Positionner la table de résultats sur un enregistrement.
	 */
	public static void sqlPositionne(String _sArg0, int _nArg1)
	{
		WDContexte __contexte2 = ContextManager.openContextFlags(contextNames[2], 1);

		try
		{
			fr.pcsoft.wdjava.database.hf.sql.SQLManager.getQuery(_sArg0, true).moveTo(DataConversions.toIndex(_nArg1));
		}
		finally
		{
			__contexte2.release();
		}
	}

	/**
	 * <p>Exécuter une requête SQL.
	 */
	public static WDBooleen sqlExecWDR(String _sArg0, WDObjet[] _vArgN)
	{
		WDContexte __contexte16 = ContextManager.openContextFlags(contextNames[16], 1);

		try
		{
			return new WDBooleen(fr.pcsoft.wdjava.database.hf.sql.SQLManager.execWDR(fr.pcsoft.wdjava.database.hf.sql.SQLManager.getCurrentConnection(true), _sArg0, _vArgN));
		}
		finally
		{
			__contexte16.release();
		}
	}

	/**
	 * <p>Vérifier si une requête existe.
	 */
	public static WDBooleen sqlReqExiste(String _sArg0)
	{
		return new WDBooleen(fr.pcsoft.wdjava.database.hf.sql.SQLManager.getQuery(_sArg0, false) != null);
	}

	/**
	 * <p>Associer des éléments à une requête.
	 */
	public static void sqlAssocie(String _sArg0, WDObjet[] _vArgN)
	{
		WDContexte __contexte17 = ContextManager.openContextFlags(contextNames[17], 1);

		try
		{
			fr.pcsoft.wdjava.database.hf.sql.SQLManager.getQuery(_sArg0, true).associate(_vArgN);
		}
		finally
		{
			__contexte17.release();
		}
	}

	/**
	 * <p>Passer à l'enregistrement suivant dans le résultat de la requête.
	 */
	public static void sqlSuivant(String _sArg0)
	{
		WDContexte __contexte1 = ContextManager.openContextFlags(contextNames[1], 1);

		try
		{
			fr.pcsoft.wdjava.database.hf.sql.SQLManager.getQuery(_sArg0, true).next();
		}
		finally
		{
			__contexte1.release();
		}
	}

	/**
	 * <p>Passer à l'enregistrement précédent dans le résultat de la requête.
	 */
	public static void sqlPrecedent(String _sArg0)
	{
		WDContexte __contexte14 = ContextManager.openContextFlags(contextNames[14], 1);

		try
		{
			fr.pcsoft.wdjava.database.hf.sql.SQLManager.getQuery(_sArg0, true).previous();
		}
		finally
		{
			__contexte14.release();
		}
	}

	/**
	 * <p>Se positionner sur le premier enregistrement d'une table de résultats.
	 */
	public static void sqlPremier(String _sArg0)
	{
		WDContexte __contexte15 = ContextManager.openContextFlags(contextNames[15], 1);

		try
		{
			fr.pcsoft.wdjava.database.hf.sql.SQLManager.getQuery(_sArg0, true).first();
		}
		finally
		{
			__contexte15.release();
		}
	}

	/**
	 * <p>Se positionner sur le premier enregistrement d'une table de résultats ; le premier paramètre est ignoré.
	 */
	public static void sqlPremier(int _nArg0, String _sArg1)
	{
		sqlPremier(_sArg1);
	}

	/**
	 * <p>Se positionner sur le dernier enregistrement d'une table de résultats.
	 */
	public static void sqlDernier(String _sArg0)
	{
		WDContexte __contexte10 = ContextManager.openContextFlags(contextNames[10], 1);

		try
		{
			fr.pcsoft.wdjava.database.hf.sql.SQLManager.getQuery(_sArg0, true).last();
		}
		finally
		{
			__contexte10.release();
		}
	}

	/**
	 * <p>Obtenir la liste des tables.
	 */
	public static WDChaine sqlListeTable()
	{
		return sqlListeTable(true, false);
	}

	/**
	 * <p>Exécuter une requête SQL.
	 */
	public static WDBooleen sqlExecWDR(String _sArg0)
	{
		return sqlExecWDR(_sArg0, null);
	}

	/**
	 * <p>Obtenir la liste des tables.
	 */
	public static WDChaine sqlListeTable(boolean _bArg0)
	{
		return sqlListeTable(_bArg0, false);
	}

	/**
	 * <p>Associer des éléments à une requête.
	 */
	public static void sqlAssocie(String _sArg0)
	{
		sqlAssocie(_sArg0, null);
	}


	private static String decryptToString(char[] src)
	{
		for (int i = 0, len = src.length; len > i; ++i)
		{
			int mod = i % 5;
			int key = mod == 0 ? 6 : mod == 1 ? 53 : mod == 2 ? 13 : mod == 3 ? 103 : 84;
			src[i] = (char) (src[i] ^ key);
		}
		
		return new String(src).intern();
	}
	
	private static char[] toXorChars(String s)
	{
		char[] r = s.toCharArray();
		if (r.length == 1)
			r[0] ^= 0x54;
		
		return r;
	}
}
