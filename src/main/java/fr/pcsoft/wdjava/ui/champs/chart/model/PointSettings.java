package fr.pcsoft.wdjava.ui.champs.chart.model;

import fr.pcsoft.wdjava.ui.color.ColorValue;

/**
 * Réglages propres à un point d'une série : forme, taille, couleurs, bulle d'information.
 */
class PointSettings
{
	final WDChartSeries series;
	PointStyle style = null;
	int size = -1;
	ColorValue fillColor = null;
	ColorValue borderColor = null;
	String tooltipText = null;

	PointSettings(WDChartSeries series)
	{
		this.series = series;
	}
}
