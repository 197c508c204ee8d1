package fr.pcsoft.wdjava.statistics;

import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexteMath;

/**
 * Fonctions sur les matrices nommées (MatCrée, MatEcrit, MatMultiplie...).
 * Les matrices sont enregistrées dans le contexte mathématique, où les fonctions statistiques les retrouvent.
 * Les numéros de ligne et de colonne sont à partir de 1.
 */
public final class Matrices
{
	/** Pas d'erreur. */
	public static final int ERREUR_AUCUNE = 0;
	/** Ligne ou colonne hors de la matrice. */
	public static final int ERREUR_INDICE = 1;
	/** Matrice non carrée. */
	public static final int ERREUR_NON_CARREE = 2;

	private Matrices()
	{
	}

	private static WDContexteMath getContexte()
	{
		return WDAppelContexte.a(WDContexteMath.class);
	}

	private static DataMatrix find(String nom)
	{
		return nom == null ? null : getContexte().lookup(nom, false);
	}

	/**
	 * @return la matrice, l'erreur "matrice inconnue" du contexte étant déclenchée si elle n'existe pas.
	 */
	private static DataMatrix get(String nom)
	{
		return getContexte().lookup(nom == null ? "" : nom, true);
	}

	/**
	 * @return la matrice, créée si elle n'existe pas (matrice résultat).
	 */
	private static DataMatrix getOrCreate(String nom)
	{
		DataMatrix matrice = find(nom);
		if (matrice == null)
		{
			matrice = new DataMatrix(nom);
			getContexte().register(matrice);
		}
		return matrice;
	}

	/**
	 * Remplace le contenu de la matrice résultat par les valeurs données.
	 */
	private static void store(String nom, double[][] valeurs, int lignes, int colonnes)
	{
		DataMatrix resultat = getOrCreate(nom);
		resultat.release();
		resultat.ensureSize(lignes, colonnes);
		for (int i = 0; i < lignes; i++)
			for (int j = 0; j < colonnes; j++)
				resultat.setValue(i, j, valeurs[i][j]);
		resultat.setError(ERREUR_AUCUNE);
	}

	private static double[][] toArray(DataMatrix matrice)
	{
		double[][] valeurs = new double[matrice.getRowCount()][matrice.getColumnCount()];
		for (int i = 0; i < valeurs.length; i++)
			for (int j = 0; j < matrice.getColumnCount(); j++)
				valeurs[i][j] = matrice.getValue(i, j);
		return valeurs;
	}

	public static boolean exists(String nom)
	{
		return find(nom) != null;
	}

	/**
	 * Crée une matrice vide.
	 *
	 * @return false si une matrice de ce nom existe déjà.
	 */
	public static boolean create(String nom)
	{
		if (nom == null || nom.length() == 0 || find(nom) != null)
			return false;
		getContexte().register(new DataMatrix(nom));
		return true;
	}

	public static void delete(String nom)
	{
		get(nom);
		getContexte().unregister(nom);
	}

	public static void compress(String nom)
	{
		get(nom).compress();
	}

	public static int getRowCount(String nom)
	{
		return get(nom).getRowCount();
	}

	public static int getColumnCount(String nom)
	{
		return get(nom).getColumnCount();
	}

	public static int getError(String nom)
	{
		return get(nom).getError();
	}

	/**
	 * Ecrit une valeur ; la matrice s'agrandit jusqu'à la ligne et la colonne données.
	 */
	public static boolean write(String nom, double valeur, int colonne, int ligne) throws StatisticsException
	{
		DataMatrix matrice = get(nom);
		if (colonne < 1 || ligne < 1)
			throw new StatisticsException(nom + " (" + colonne + ", " + ligne + ")");
		matrice.setValue(ligne - 1, colonne - 1, valeur);
		matrice.setError(ERREUR_AUCUNE);
		return true;
	}

	/**
	 * Remplit les nbColonnes x nbLignes premières cases de la valeur donnée.
	 */
	public static boolean fill(String nom, double valeur, int nbColonnes, int nbLignes) throws StatisticsException
	{
		DataMatrix matrice = get(nom);
		if (nbColonnes < 1 || nbLignes < 1)
			throw new StatisticsException(nom + " (" + nbColonnes + ", " + nbLignes + ")");
		for (int i = 0; i < nbLignes; i++)
			for (int j = 0; j < nbColonnes; j++)
				matrice.setValue(i, j, valeur);
		matrice.setError(ERREUR_AUCUNE);
		return true;
	}

	/**
	 * @return la valeur de la case, 0 (et l'erreur de la matrice positionnée) hors de la matrice.
	 */
	public static double read(String nom, int colonne, int ligne)
	{
		DataMatrix matrice = get(nom);
		if (colonne < 1 || ligne < 1 || colonne > matrice.getColumnCount() || ligne > matrice.getRowCount())
		{
			matrice.setError(ERREUR_INDICE);
			return 0.0;
		}
		matrice.setError(ERREUR_AUCUNE);
		return matrice.getValue(ligne - 1, colonne - 1);
	}

	public static String readRow(String nom, int ligne, String separateur)
	{
		DataMatrix matrice = get(nom);
		if (ligne < 1 || ligne > matrice.getRowCount())
		{
			matrice.setError(ERREUR_INDICE);
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int j = 0; j < matrice.getColumnCount(); j++)
		{
			if (j > 0)
				sb.append(separateur);
			sb.append(format(matrice.getValue(ligne - 1, j)));
		}
		matrice.setError(ERREUR_AUCUNE);
		return sb.toString();
	}

	public static String readColumn(String nom, int colonne, String separateur)
	{
		DataMatrix matrice = get(nom);
		if (colonne < 1 || colonne > matrice.getColumnCount())
		{
			matrice.setError(ERREUR_INDICE);
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < matrice.getRowCount(); i++)
		{
			if (i > 0)
				sb.append(separateur);
			sb.append(format(matrice.getValue(i, colonne - 1)));
		}
		matrice.setError(ERREUR_AUCUNE);
		return sb.toString();
	}

	private static String format(double valeur)
	{
		return new fr.pcsoft.wdjava.core.types.WDReel(valeur).getString();
	}

	/**
	 * Copie la matrice source dans la matrice destination (créée si besoin).
	 */
	public static boolean copy(String source, String destination)
	{
		DataMatrix matrice = get(source);
		store(destination, toArray(matrice), matrice.getRowCount(), matrice.getColumnCount());
		return true;
	}

	/**
	 * C = A + B ; A et B doivent avoir la même taille.
	 */
	public static boolean add(String nomA, String nomB, String nomC) throws StatisticsException
	{
		DataMatrix a = get(nomA), b = get(nomB);
		if (a.getRowCount() != b.getRowCount() || a.getColumnCount() != b.getColumnCount())
			throw new StatisticsException(nomA + " + " + nomB);
		double[][] c = toArray(a);
		for (int i = 0; i < a.getRowCount(); i++)
			for (int j = 0; j < a.getColumnCount(); j++)
				c[i][j] += b.getValue(i, j);
		store(nomC, c, a.getRowCount(), a.getColumnCount());
		return true;
	}

	public static boolean transpose(String source, String destination) throws StatisticsException
	{
		DataMatrix matrice = get(source);
		double[][] t = new double[matrice.getColumnCount()][matrice.getRowCount()];
		for (int i = 0; i < matrice.getRowCount(); i++)
			for (int j = 0; j < matrice.getColumnCount(); j++)
				t[j][i] = matrice.getValue(i, j);
		store(destination, t, matrice.getColumnCount(), matrice.getRowCount());
		return true;
	}

	/**
	 * C = A x B ; le nombre de colonnes de A doit être celui des lignes de B.
	 */
	public static boolean multiply(String nomA, String nomB, String nomC) throws StatisticsException
	{
		DataMatrix a = get(nomA), b = get(nomB);
		if (a.getColumnCount() != b.getRowCount())
			throw new StatisticsException(nomA + " x " + nomB);
		double[][] c = new double[a.getRowCount()][b.getColumnCount()];
		for (int i = 0; i < a.getRowCount(); i++)
			for (int j = 0; j < b.getColumnCount(); j++)
			{
				double somme = 0.0;
				for (int k = 0; k < a.getColumnCount(); k++)
					somme += a.getValue(i, k) * b.getValue(k, j);
				c[i][j] = somme;
			}
		store(nomC, c, a.getRowCount(), b.getColumnCount());
		return true;
	}

	public static void multiplyByReal(String nom, double reel)
	{
		DataMatrix matrice = get(nom);
		for (int i = 0; i < matrice.getRowCount(); i++)
			for (int j = 0; j < matrice.getColumnCount(); j++)
				matrice.setValue(i, j, matrice.getValue(i, j) * reel);
	}

	public static void addReal(String nom, double reel)
	{
		DataMatrix matrice = get(nom);
		for (int i = 0; i < matrice.getRowCount(); i++)
			for (int j = 0; j < matrice.getColumnCount(); j++)
				matrice.setValue(i, j, matrice.getValue(i, j) + reel);
	}

	/**
	 * Inverse une matrice carrée (pivot de Gauss-Jordan).
	 *
	 * @throws StatisticsException si la matrice n'est pas carrée ou n'est pas inversible.
	 */
	public static boolean invert(String nomCarree, String nomInverse) throws StatisticsException
	{
		DataMatrix matrice = get(nomCarree);
		int n = matrice.getRowCount();
		if (n == 0 || n != matrice.getColumnCount())
		{
			matrice.setError(ERREUR_NON_CARREE);
			throw new StatisticsException(nomCarree);
		}
		double[][] a = toArray(matrice);
		double[][] inv = new double[n][n];
		for (int i = 0; i < n; i++)
			inv[i][i] = 1.0;
		for (int col = 0; col < n; col++)
		{
			int pivot = col;
			for (int i = col + 1; i < n; i++)
				if (Math.abs(a[i][col]) > Math.abs(a[pivot][col]))
					pivot = i;
			if (Math.abs(a[pivot][col]) < 1e-12)
				throw new StatisticsException(nomCarree);
			double[] tmp = a[col]; a[col] = a[pivot]; a[pivot] = tmp;
			tmp = inv[col]; inv[col] = inv[pivot]; inv[pivot] = tmp;
			double p = a[col][col];
			for (int j = 0; j < n; j++)
			{
				a[col][j] /= p;
				inv[col][j] /= p;
			}
			for (int i = 0; i < n; i++)
			{
				if (i == col || a[i][col] == 0.0)
					continue;
				double f = a[i][col];
				for (int j = 0; j < n; j++)
				{
					a[i][j] -= f * a[col][j];
					inv[i][j] -= f * inv[col][j];
				}
			}
		}
		store(nomInverse, inv, n, n);
		return true;
	}

	/**
	 * @return le déterminant, 0 (et l'erreur de la matrice positionnée) si elle n'est pas carrée.
	 */
	public static double determinant(String nom)
	{
		DataMatrix matrice = get(nom);
		int n = matrice.getRowCount();
		if (n == 0 || n != matrice.getColumnCount())
		{
			matrice.setError(ERREUR_NON_CARREE);
			return 0.0;
		}
		double[][] a = toArray(matrice);
		double det = 1.0;
		for (int col = 0; col < n; col++)
		{
			int pivot = col;
			for (int i = col + 1; i < n; i++)
				if (Math.abs(a[i][col]) > Math.abs(a[pivot][col]))
					pivot = i;
			if (a[pivot][col] == 0.0)
				return 0.0;
			if (pivot != col)
			{
				double[] tmp = a[col]; a[col] = a[pivot]; a[pivot] = tmp;
				det = -det;
			}
			det *= a[col][col];
			for (int i = col + 1; i < n; i++)
			{
				double f = a[i][col] / a[col][col];
				for (int j = col; j < n; j++)
					a[i][j] -= f * a[col][j];
			}
		}
		matrice.setError(ERREUR_AUCUNE);
		return det;
	}
}
