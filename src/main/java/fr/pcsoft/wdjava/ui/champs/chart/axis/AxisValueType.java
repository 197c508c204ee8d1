package fr.pcsoft.wdjava.ui.champs.chart.axis;

/**
 * Type temporel d'une valeur portée par un axe de graphe.
 */
public enum AxisValueType
{
	DATE,
	TIME,
	DATETIME,
	DURATION
}
