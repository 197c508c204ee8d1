package fr.pcsoft.wdjava.ui.champs.chart.format;

/**
 * Type temporel des valeurs d'une série de graphe.
 */
public enum ValueType
{
	DATE,
	TIME,
	DATETIME,
	DURATION
}
