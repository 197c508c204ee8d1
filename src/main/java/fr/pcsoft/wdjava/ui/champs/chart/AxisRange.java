package fr.pcsoft.wdjava.ui.champs.chart;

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
	private double initMin;
	/**
	 * Borne inférieure utilisée par {@link #clampCeil(double)}.
	 */
	private double	minBound;
	private double initTop;
	
	/**
	 * Borne supérieure utilisée par {@link #clampTop(double)}.
	 */
	private double	topBound;
	private double initFloor;
	
	/**
	 * Borne inférieure utilisée par {@link #clampFloor(double)}.
	 */
	private double	floorBound;
	private double initMax;
	
	/**
	 * Borne supérieure utilisée par {@link #clampMax(double)}.
	 */
	private double	maxBound;
	private double initLow;
	private double	lowBound;
	private double initHigh;
	private double	highBound;
	private double	lastMin;
	private double	lastMax;
	private double	lastSpan;
	private double	lastStep;
	private double	lastRange;
	private double	lastCount;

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
		minBound = initMin = min;
		topBound = initTop = top;
		floorBound = initFloor = floor;
		maxBound = initMax = max;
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
		minBound = initMin = min;
		topBound = initTop = top;
		floorBound = initFloor = floor;
		maxBound = initMax = max;
		lowBound = initLow = low;
		highBound = initHigh = high;
	}

	/**
	 * Permet de recopier les données du modèle dans la plage de zoom du graphe.
	 * @param modele
	 * 					Modèle à utiliser comme référence.
	 */
	public void copyFromModel(final ChartSettings modele)
	{
		graphe.zoomState.lastMin=modele.getMaxScale();
		graphe.zoomState.lastMax=modele.getOffset();
		graphe.zoomState.lastSpan=modele.getInnerRadius();
		graphe.zoomState.lastStep=modele.getMinScale();
		graphe.zoomState.lastRange=modele.getHeight();
		graphe.zoomState.lastCount=modele.getOuterRadius();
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
