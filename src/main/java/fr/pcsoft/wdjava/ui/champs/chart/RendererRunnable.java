/*
 * Holds one pan step of a chart gesture so it can run later. The listener, the renderer and the X
 * and Y pixel distances are fixed when it is built, and run passes them to panByPixels on the
 * listener's chart.
 */
package fr.pcsoft.wdjava.ui.champs.chart;

/**
 * Runnable utilisé pour le déplacement du graphe.
 */
class RendererRunnable implements Runnable {

	final fr.pcsoft.wdjava.ui.champs.chart.renderer.ChartRenderer renderer;
	final int distanceX;
	final int distanceY;
	final ChartGestureListener parent;

	RendererRunnable(ChartGestureListener parent_,fr.pcsoft.wdjava.ui.champs.chart.renderer.ChartRenderer renderer_, int distanceX, int distanceY) {
		parent = parent_;
		renderer = renderer_;
		this.distanceX = distanceX;
		this.distanceY = distanceY;
	}

	public void run() {
		// The renderer must be an AxisChartRenderer, or the cast throws ClassCastException when
		// this runs.
		parent.graphe.panByPixels((fr.pcsoft.wdjava.ui.champs.chart.renderer.AxisChartRenderer) renderer, distanceX, distanceY);
	}
}
