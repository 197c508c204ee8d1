package fr.pcsoft.wdjava.ui.champs.chart.axis;

/**
 * Axe d'un graphe : abscisses, ordonnées, leurs axes secondaires, axe d'un graphe radar ; type temporel des valeurs qu'une source donne à un axe.
 */
public enum AxisType
{
	X,
	X2,
	Y,
	Y2,
	RADAR,
	Z,
	EMPTY,
	DATE,
	TIME,
	DATETIME,
	DURATION
}
