/*
 * Holds one zoom step of a chart gesture so it can run later. The centre point and the scale
 * factor are fixed when it is built, and run applies them through zoom on the listener's chart.
 */
package fr.pcsoft.wdjava.ui.champs.chart;

/**
 * Runnable utilisé pour le changement d'échelle du graphe.
 */
class ScaleRunnable implements Runnable
{
	final fr.pcsoft.wdjava.ui.champs.chart.renderer.ChartRenderer renderer;
	final float centerX;
	final float centerY;
	final float scaleFactor;
	final ChartGestureListener parent;

	ScaleRunnable(ChartGestureListener parent_,fr.pcsoft.wdjava.ui.champs.chart.renderer.ChartRenderer renderer_, float centerX, float centerY, float scaleFactor)
	{
		parent=parent_;
		renderer = renderer_;
		this.centerX = centerX;
		this.centerY = centerY;
		this.scaleFactor = scaleFactor;
	}

	public void run()
	{
		// The centre coordinates are truncated toward zero, so 12.9 becomes 12, and the renderer
		// must be an AxisChartRenderer or the cast fails.
		parent.graphe.zoom((fr.pcsoft.wdjava.ui.champs.chart.renderer.AxisChartRenderer) renderer,(int)centerX,(int)centerY,scaleFactor);
	}
}
