package fr.pcsoft.wdjava.ui.champs.chart.model;

/**
 * Écoute du modèle d'un graphe : ses données ou son type ont changé.
 */
public interface ChartListener
{
	void onDataSetChanged();

	void onChartTypeChanged();
}
