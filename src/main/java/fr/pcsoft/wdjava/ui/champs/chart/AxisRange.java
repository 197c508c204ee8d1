package fr.pcsoft.wdjava.ui.champs.chart;

import fr.pcsoft.wdjava.ui.champs.chart.axis.AxisType;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartSettings;

/**
 * Cette classe modélise les plages de valeurs des axes du graphe.
 */
class AxisRange
{
	/**
	 * Référence vers le graphe.
	 */
	final WDChampGraphe	graphe;
	double initialXMin, xMin;
	/**
	 * Borne inférieure utilisée par {@link #clampCeil(double)}.
	 */
	private double	minBound;
	double initialXMax, xMax;
	
	/**
	 * Borne supérieure utilisée par {@link #clampTop(double)}.
	 */
	private double	topBound;
	double initialYMin, yMin;
	
	/**
	 * Borne inférieure utilisée par {@link #clampFloor(double)}.
	 */
	private double	floorBound;
	double initialYMax, yMax;
	
	/**
	 * Borne supérieure utilisée par {@link #clampMax(double)}.
	 */
	private double	maxBound;
	private double initLow;
	double y2Min;
	private double	lowBound;
	private double initHigh;
	double y2Max;
	private double	highBound;
	double	savedXMin;
	double	savedXMax;
	double	savedYMin;
	double	savedYMax;
	double	savedY2Min;
	double	savedY2Max;

	/**
	 * Constructeur de <code>AxisRange</code>.
	 * @param min
	 * 				Borne inférieure pour {@link #clampCeil(double)}.
	 * @param floor
	 * 				Borne inférieure pour {@link #clampFloor(double)}.
	 * @param top
	 * 				Borne supérieure pour {@link #clampTop(double)}.
	 * @param max
	 * 				Borne supérieure pour {@link #clampMax(double)}.
	 */
	public AxisRange(WDChampGraphe graph,double min, double floor, double top,double max)
	{
		graphe = graph;
		minBound = initialXMin = xMin = min;
		topBound = initialXMax = xMax = top;
		floorBound = initialYMin = yMin = floor;
		maxBound = initialYMax = yMax = max;
	}

	/**
	 * Constructeur de <code>AxisRange</code> avec les bornes des axes secondaires.
	 * @param min
	 * 				Borne inférieure pour {@link #clampCeil(double)}.
	 * @param floor
	 * 				Borne inférieure pour {@link #clampFloor(double)}.
	 * @param low
	 * 				Borne inférieure pour {@link #clampLow(double)}.
	 * @param top
	 * 				Borne supérieure pour {@link #clampTop(double)}.
	 * @param max
	 * 				Borne supérieure pour {@link #clampMax(double)}.
	 * @param high
	 * 				Borne supérieure pour {@link #clampHigh(double)}.
	 */
	public AxisRange(WDChampGraphe graph,double min, double floor, double low,double top, double max,double high)
	{
		graphe = graph;
		minBound = initialXMin = xMin = min;
		topBound = initialXMax = xMax = top;
		floorBound = initialYMin = yMin = floor;
		maxBound = initialYMax = yMax = max;
		lowBound = initLow = y2Min = low;
		highBound = initHigh = y2Max = high;
	}

	/**
	 * Permet de recopier les données du modèle dans la plage de zoom du graphe.
	 * @param modele
	 * 					Modèle à utiliser comme référence.
	 */
	public void copyFromModel(final ChartSettings modele)
	{
		double[] x = modele.getAxisBounds(AxisType.X), y = modele.getAxisBounds(AxisType.Y), y2 = modele.getAxisBounds(AxisType.Y2);
		graphe.zoomState.savedXMin=x[0];
		graphe.zoomState.savedXMax=x[1];
		graphe.zoomState.savedYMin=y[0];
		graphe.zoomState.savedYMax=y[1];
		graphe.zoomState.savedY2Min=y2[0];
		graphe.zoomState.savedY2Max=y2[1];
	}

	/**
	 * @param valeur
	 * 					valeur à borner.
	 * @return la valeur, au moins égale à lowBound.
	 */
	public final double clampLow(final double valeur)
	{
		return(valeur<lowBound)?lowBound:valeur;
	}

	/**
	 * @param valeur
	 * 					valeur à borner.
	 * @return la valeur, au plus égale à highBound.
	 */
	public final double clampHigh(final double valeur)
	{
		return(valeur>highBound)?highBound:valeur;
	}
	
	/**
	 * @param valeur
	 * 					valeur à borner.
	 * @return la valeur, au plus égale à maxBound.
	 */
	public final double clampMax(final double valeur)
	{
		return(valeur>maxBound)?maxBound:valeur;
	}
	
	/**
	 * @param valeur
	 * 					valeur à borner.
	 * @return la valeur, au plus égale à topBound.
	 */
	public final double clampTop(final double valeur)
	{
		return(valeur>topBound)?topBound:valeur;
	}
	
	/**
	 * @param valeur
	 * 					valeur à borner.
	 * @return la valeur, au moins égale à floorBound.
	 */
	public final double clampFloor(final double valeur)
	{
		return(valeur<floorBound)?floorBound:valeur;
	}
	
	/** 
	 * @param v
	 * 					valeur à borner.
	 * @return la valeur, au moins égale à minBound.
	 */
	public final double clampCeil(final double v)
	{
		return(v<minBound)?minBound:v;
	}
}
