package fr.pcsoft.wdjava.statistics;

/**
 * Contrôles et opérations sur les nombres des fonctions mathématiques et statistiques.
 */
public final class NumberChecks
{
	private NumberChecks()
	{
	}

	/**
	 * @return vrai si la valeur est un nombre fini (ni NaN, ni infini).
	 */
	public static boolean isValid(double valeur)
	{
		return !Double.isNaN(valeur) && !Double.isInfinite(valeur);
	}
}
