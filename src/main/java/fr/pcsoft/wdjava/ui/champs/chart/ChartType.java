package fr.pcsoft.wdjava.ui.champs.chart;

/**
 * Type d'un graphe ou d'une série : secteurs, barres, courbe, barres empilées, anneau, aire, radar.
 */
public enum ChartType
{
	PIE,
	BAR,
	LINE,
	STACKED_BAR,
	DONUT,
	AREA,
	RADAR;

	/**
	 * Le type de cette valeur WL (0 secteurs, 1 barres, 2 courbe, 9 barres empilées, 23 anneau, 24 aire, 25 radar),
	 * <code>null</code> pour une autre valeur.
	 */
	public static ChartType fromTypeWL(int typeWL)
	{
		switch(typeWL)
		{
			case 0:
				return PIE;
			case 1:
				return BAR;
			case 2:
				return LINE;
			case 9:
				return STACKED_BAR;
			case 23:
				return DONUT;
			case 24:
				return AREA;
			case 25:
				return RADAR;
			default:
				return null;
		}
	}
}
