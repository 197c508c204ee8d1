package fr.pcsoft.wdjava.ui.champs.chart.axis;

/**
 * Axe d'un graphe : abscisses, ordonnées, leurs axes secondaires, axe d'un graphe radar.
 */
public enum AxisType
{
	X,
	X2,
	Y,
	Y2,
	RADAR
}
