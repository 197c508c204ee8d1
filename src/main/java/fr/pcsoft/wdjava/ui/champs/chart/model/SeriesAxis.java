package fr.pcsoft.wdjava.ui.champs.chart.model;

import fr.pcsoft.wdjava.ui.champs.chart.ChartConstants;
import fr.pcsoft.wdjava.ui.champs.chart.axis.AxisType;

import java.util.List;

/**
 * Axe d'un graphe et les sources (catégories ou séries) qu'il porte : ses bornes viennent de leurs valeurs, ou des
 * options du graphe quand elles en fixent.
 */
public class SeriesAxis
{
	private final AxisType type;
	private final List<ChartDataSource> sources;
	private final ChartDataModel model;
	private double min = 0;
	private double max = 0;
	private AxisType valueType = null;

	public SeriesAxis(AxisType type, List<ChartDataSource> sources, ChartDataModel model)
	{
		this.type = type;
		this.sources = sources;
		this.model = model;
		for(ChartDataSource s : sources)
			s.setAxis(this);
		update(model.getOptions());
	}

	public AxisType getType()
	{
		return type;
	}

	public boolean isSecondary()
	{
		return type == AxisType.Y2 || type == AxisType.X2;
	}

	/** L'axe des catégories (abscisses d'un graphe à barres ou d'une courbe) : une graduation par catégorie. */
	public boolean isCategoryAxis()
	{
		return type == AxisType.X;
	}

	public void addSeries(ChartDataSource source)
	{
		sources.add(source);
		source.setAxis(this);
		update(model.getOptions());
	}

	public void clear()
	{
		for(ChartDataSource s : sources)
			s.setAxis(null);
		sources.clear();
	}

	public double getMin()
	{
		return min;
	}

	public double getMax()
	{
		return max;
	}

	public AxisType getValueType()
	{
		return valueType;
	}

	/**
	 * Recalcule les bornes : celles des valeurs des sources (0 compris pour les valeurs), puis celles que les options
	 * fixent pour cet axe.
	 */
	public void update(ChartSettings options)
	{
		boolean vide = true;
		double mini = 0, maxi = 0;
		for(ChartDataSource s : sources)
		{
			if(s.getNbValues() == 0)
				continue;
			mini = vide ? s.getMinValue() : Math.min(mini, s.getMinValue());
			maxi = vide ? s.getMaxValue() : Math.max(maxi, s.getMaxValue());
			vide = false;
		}
		if(!isCategoryAxis())
		{
			mini = Math.min(mini, 0);
			maxi = Math.max(maxi, 0);
		}
		double[] bornes = options != null ? options.getAxisBounds(type) : null;
		min = fixee(bornes, 0) ? bornes[0] : mini;
		max = fixee(bornes, 1) ? bornes[1] : maxi;
		updateValueType(options);
	}

	/** Une borne que les options fixent : ni NaN, ni -2000000000, la valeur automatique que donne le code généré. */
	private static boolean fixee(double[] bornes, int i)
	{
		return bornes != null && !Double.isNaN(bornes[i]) && bornes[i] != ChartConstants.MINUS_TWO_BILLION;
	}

	/**
	 * Type temporel des valeurs de l'axe : celui de la première valeur de ses catégories.
	 */
	public void updateValueType(ChartSettings options)
	{
		valueType = null;
		for(ChartDataSource s : sources)
			if(s instanceof ChartSeries && !((ChartSeries) s).isEmpty())
			{
				valueType = ((ChartSeries) s).get(0).getAxisType();
				break;
			}
	}
}
