package fr.pcsoft.wdjava.ui.champs.chart;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Gestes sur un graphe zoomable : un glisser déplace la zone affichée, un pincement la zoome ; le travail est fait
 * après le geste, dans le thread de la vue.
 */
public class ChartGestureListener extends GestureDetector.SimpleOnGestureListener implements ScaleGestureDetector.OnScaleGestureListener
{
	final WDChampGraphe graphe;

	ChartGestureListener(WDChampGraphe graphe)
	{
		this.graphe = graphe;
	}

	@Override
	public boolean onScroll(MotionEvent debut, MotionEvent fin, float distanceX, float distanceY)
	{
		graphe.getChartView().post(new RendererRunnable(this, graphe.getChartView().getRenderer(), (int) -distanceX, (int) -distanceY));
		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector)
	{
		graphe.getChartView().post(new ScaleRunnable(this, graphe.getChartView().getRenderer(), detector.getFocusX(), detector.getFocusY(), detector.getScaleFactor()));
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector)
	{
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector)
	{
	}
}
