package fr.pcsoft.wdjava.ui.champs.chart;

/**
 * Mode des bulles d'information d'un graphe : simple, réticule, réticule sur toutes les séries.
 */
public enum ChartMode
{
	SIMPLE,
	CROSSHAIRS,
	MULTIPLE_CROSSHAIRS
}
