package fr.pcsoft.wdjava.ui.champs.chart.model;

/**
 * Forme des points d'une série : aucune, rond, carré, triangle.
 */
public enum PointStyle
{
	NONE,
	CIRCLE,
	SQUARE,
	TRIANGLE;

	/** La forme de cette valeur WL (0 aucune, 1 rond, 2 carré, 3 triangle), aucune pour une autre valeur. */
	public static PointStyle fromWL(int style)
	{
		return style >= 0 && style < values().length ? values()[style] : NONE;
	}
}
