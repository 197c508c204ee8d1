package fr.pcsoft.wdjava.ui.champs.chart;

import android.content.Context;

import fr.pcsoft.wdjava.ui.champs.chart.view.ChartView;

/**
 * Vue du champ graphe : la vue de graphe, rattachée à son champ.
 */
class ChartImageView extends ChartView
{
	final WDChampGraphe graphe;

	ChartImageView(WDChampGraphe graphe, Context context)
	{
		super(context);
		this.graphe = graphe;
	}
}
