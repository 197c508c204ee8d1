package fr.pcsoft.wdjava.ui.champs.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import fr.pcsoft.wdjava.ui.champs.chart.ChartGestureListener;
import fr.pcsoft.wdjava.ui.champs.chart.ChartType;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartDataModel;
import fr.pcsoft.wdjava.ui.champs.chart.renderer.AxisChartRenderer;
import fr.pcsoft.wdjava.ui.champs.chart.renderer.ChartRenderer;
import fr.pcsoft.wdjava.ui.champs.image.ZoomableImageView;

/**
 * Vue d'un champ graphe : elle dessine le modèle du graphe avec le dessinateur de son type (à axes ou non), et transmet
 * les gestes de déplacement et de zoom à l'écouteur du champ.
 */
public class ChartView extends ZoomableImageView
{
	private ChartDataModel model = null;
	private ChartRenderer renderer = null;
	private boolean drawing = false;
	private boolean dataChanged = true;
	private boolean cleared = false;
	private boolean dragging = false;
	private boolean zoomEnabled = false;
	private int animationDuration = 0;
	private ChartGestureListener zoomListener = null;
	private GestureDetector gestes = null;
	private ScaleGestureDetector echelle = null;

	public ChartView(Context context)
	{
		super(context);
	}

	public void setModel(ChartDataModel model)
	{
		this.model = model;
		renderer = null;
		invalidateData();
	}

	/** Le dessinateur du type de graphe en cours (créé à la demande, changé avec le type). */
	public ChartRenderer getRenderer()
	{
		ChartType type = model.getOptions().getChartType();
		boolean axes = type != ChartType.PIE && type != ChartType.DONUT && type != ChartType.RADAR;
		if(renderer == null || (renderer instanceof AxisChartRenderer) != axes)
			renderer = axes ? new AxisChartRenderer(model) : new ChartRenderer(model);
		return renderer;
	}

	public boolean isDrawing()
	{
		return drawing;
	}

	public void setDataChanged(boolean changed)
	{
		dataChanged = changed;
		postInvalidate();
	}

	/** Les données ont changé : les axes sont recalculés et le graphe redessiné. */
	public void invalidateData()
	{
		setDataChanged(true);
	}

	public void updateAxes()
	{
		if(model != null)
			model.refreshAxes();
		postInvalidate();
	}

	/** Efface le dessin jusqu'au prochain {@link #refresh(boolean)}. */
	public void clearDrawing()
	{
		cleared = true;
		postInvalidate();
	}

	/**
	 * Redessine le graphe.
	 *
	 * @param immediat <code>true</code> pour dessiner tout de suite, sinon au prochain passage du dessin.
	 */
	public void refresh(boolean immediat)
	{
		cleared = false;
		if(immediat)
			invalidate();
		else
			postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if(model == null || cleared)
			return;
		dessiner(canvas, getWidth(), getHeight());
	}

	/**
	 * Dessine le graphe dans un Canvas de la taille donnée (celui de la vue, celui d'une image), ses axes recalculés
	 * d'abord si ses données ont changé.
	 */
	public void dessiner(Canvas canvas, int largeur, int hauteur)
	{
		drawing = true;
		try
		{
			if(dataChanged)
			{
				model.refreshAxes();
				dataChanged = false;
			}
			getRenderer().draw(canvas, largeur, hauteur);
		}
		finally
		{
			drawing = false;
		}
	}

	public int getAnimationDuration()
	{
		return animationDuration;
	}

	public void setAnimationDuration(int duree)
	{
		animationDuration = duree;
	}

	public void setZoomListener(ChartGestureListener listener)
	{
		zoomListener = listener;
	}

	/** Les gestes (déplacement, pincement) de la vue vont à l'écouteur de zoom. */
	public void installGestureDetector()
	{
		if(zoomListener != null && gestes == null)
		{
			gestes = new GestureDetector(getContext(), zoomListener);
			echelle = new ScaleGestureDetector(getContext(), zoomListener);
		}
	}

	public void enableZoom()
	{
		zoomEnabled = true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if(zoomEnabled && gestes != null)
		{
			echelle.onTouchEvent(event);
			gestes.onTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}

	/** Un doigt est posé sur le graphe, au point donné : le glisser commence ou continue. */
	public void handleTouch(int x, int y)
	{
		dragging = true;
	}

	public boolean isDragging()
	{
		return dragging;
	}

	public void resetTouchState()
	{
		dragging = false;
	}
}
