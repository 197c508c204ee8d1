package fr.pcsoft.wdjava.ui.champs.chart.axis;

/**
 * Unité d'une échelle temporelle de graphe.
 */
public enum DateUnit
{
	YEAR,
	MONTH,
	DAY,
	HOUR,
	MINUTE,
	SECOND,
	MILLISECOND;

	/**
	 * L'unité de ce niveau WL (1 année ... 7 milliseconde), l'année pour une autre valeur.
	 */
	public static DateUnit fromWL(int niveau)
	{
		return niveau >= 1 && niveau <= 7 ? values()[niveau - 1] : YEAR;
	}
}
