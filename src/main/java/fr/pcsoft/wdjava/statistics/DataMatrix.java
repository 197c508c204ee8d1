package fr.pcsoft.wdjava.statistics;

import java.util.Arrays;

/**
 * Matrice de réels nommée (fonctions Mat* et Stat*). Les indices sont à partir de 0 ;
 * la matrice s'agrandit à l'écriture, une valeur jamais écrite vaut 0.
 */
public class DataMatrix
{
	private final String name;
	private double[][] valeurs = new double[0][0];
	private int nbLignes = 0;
	private int nbColonnes = 0;
	private int erreur = 0;

	public DataMatrix(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public int getRowCount()
	{
		return nbLignes;
	}

	public int getColumnCount()
	{
		return nbColonnes;
	}

	/**
	 * @return la valeur de la ligne et de la colonne données, 0 hors de la matrice.
	 */
	public double getValue(int ligne, int colonne)
	{
		if (ligne < 0 || colonne < 0 || ligne >= nbLignes || colonne >= nbColonnes)
			return 0.0;
		return valeurs[ligne][colonne];
	}

	public void setValue(int ligne, int colonne, double valeur)
	{
		ensureSize(Math.max(ligne + 1, nbLignes), Math.max(colonne + 1, nbColonnes));
		valeurs[ligne][colonne] = valeur;
	}

	/**
	 * Porte la matrice à la taille donnée au moins (les nouvelles cases valent 0).
	 */
	public void ensureSize(int lignes, int colonnes)
	{
		if (lignes > valeurs.length || (valeurs.length > 0 && colonnes > valeurs[0].length) || (valeurs.length == 0 && colonnes > 0))
		{
			int capaciteLignes = Math.max(lignes, valeurs.length * 2);
			int capaciteColonnes = Math.max(colonnes, valeurs.length > 0 ? valeurs[0].length * 2 : 0);
			double[][] nouvelles = new double[capaciteLignes][capaciteColonnes];
			for (int i = 0; i < nbLignes; i++)
				System.arraycopy(valeurs[i], 0, nouvelles[i], 0, nbColonnes);
			valeurs = nouvelles;
		}
		nbLignes = Math.max(nbLignes, lignes);
		nbColonnes = Math.max(nbColonnes, colonnes);
	}

	/**
	 * Libère la place réservée au-delà de la taille de la matrice.
	 */
	public void compress()
	{
		double[][] ajustees = new double[nbLignes][];
		for (int i = 0; i < nbLignes; i++)
			ajustees[i] = Arrays.copyOf(valeurs[i], nbColonnes);
		valeurs = ajustees;
	}

	public int getError()
	{
		return erreur;
	}

	public void setError(int erreur)
	{
		this.erreur = erreur;
	}

	public void release()
	{
		valeurs = new double[0][0];
		nbLignes = 0;
		nbColonnes = 0;
	}
}
