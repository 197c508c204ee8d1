/*
 * A chart series that keeps its values in a DoubleDeque, where NEGATIVE_INFINITY stands for a null
 * value. Every add or set widens the min/max range, updates the decimal flag and drops any cached
 * DataSampler. Styles left unset (color, alpha, chart type, line smoothing) fall back to the host
 * ChartDataModel's options, so setHost must run before those getters or setValues/setBinder.
 * Per-point style, size, colors and tooltip live in a lazily created SparseArray keyed by point
 * index. Property access is routed through ChartConstants.propertyCodes.
 */
package fr.pcsoft.wdjava.ui.champs.chart.model;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ProjectElement;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.DoubleDeque;
import fr.pcsoft.wdjava.ui.ChampObjet;
import fr.pcsoft.wdjava.ui.couleur.ColorConverter;
import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.champs.chart.ChartConstants;
import fr.pcsoft.wdjava.ui.champs.chart.ChartType;
import fr.pcsoft.wdjava.ui.champs.chart.ChartUtils;
import fr.pcsoft.wdjava.ui.image.DrawableLoader;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

public class WDChartSeries extends ChampObjet implements ChartDataSource
{
	private String label;
	private int lineThickness = 1;
	private ColorValue color = null;
	private PointStyle pointStyle = PointStyle.NONE;
	private LineStyle lineStyle = LineStyle.CONTINUOUS;
	/**
	 * Starts at a sentinel so the first real value always replaces it. getMinValue hides the
	 * sentinel by returning 0 while the series is empty.
	 */
	private double minValue = Long.MAX_VALUE;
	private double maxValue = Long.MIN_VALUE;
	private boolean onSecondaryAxis = false;
	private boolean containsDecimalValues = false;
	private ChartDataModel host = null;
	/**
	 * Null until the first value arrives. A null value is stored as NEGATIVE_INFINITY.
	 */
	private DoubleDeque values;
	/**
	 * Snapshot filled only by copyValues and read by getPreviousValueAt.
	 */
	private DoubleDeque previousValues;

	private ParcoursFeed binder;
	private Drawable imageBars = null;
	private SeriesAxis axis = null;

	private boolean histogram = false;
	private boolean updateBeforeDrawing = false;
	private ChartType chartType;
	/**
	 * Stays null until a point-level setter is called.
	 */
	private SparseArray<PointSettings> pointSettings = null;
	/**
	 * -1 means getAlpha derives the opacity from host options. Otherwise it holds a value already
	 * clamped to 0..255 by setOpacity.
	 */
	private int alpha = -1;
	//-1:automatique
	//0: desactive
	//1: active
	private int lineSmoothing = -1;
	private DataSampler dataSampler;

	/**
	 * Resolution order: an explicit color, then the host's palette color indexes, then a fixed
	 * 12-color cycle for non-empty histograms, then ChartUtils.colorForIndex. For example, a
	 * histogram series at host index 13 takes case 13%12=1, giving 0xff9999ff.
	 */
	public final ColorValue getColor()
	{
		ColorValue c=color;
		if (c==null)
		{
			int i=host.indexOfSeries(this);
			DebugChecks.assertLessThan(i, 0L, lookupStrings[1]);
			int[] colorIndexes=host.getOptions().getColorIndexes();
			if (colorIndexes!=null)
				return ColorConverter.fromArgb(ColorConverter.getPaletteColor(colorIndexes, DataConversions.toZeroBased(i), false)|0xff000000);
			// The fixed cycle applies only when the series already holds values. An empty
			// histogram series falls through to colorForIndex.
			if (histogram&&getNbValues()>0)
			{
				switch(i%12)
				{
				case 0: return ColorConverter.fromArgb(0xff008080);
				case 1: return ColorConverter.fromArgb(0xff9999ff);
				case 2: return ColorConverter.fromArgb(0xff993366);
				case 3: return ColorConverter.fromArgb(0xfffdab35);
				case 4: return ColorConverter.fromArgb(0xff00cc00);
				case 5: return ColorConverter.fromArgb(0xffff8080);
				case 6: return ColorConverter.fromArgb(0xff0066cc);
				case 7: return ColorConverter.fromArgb(0xffccccff);
				case 8: return ColorConverter.fromArgb(0xffff0000);
				case 9: return ColorConverter.fromArgb(0xffffff00);
				case 10: return ColorConverter.fromArgb(0xff800080);
				case 11: return ColorConverter.fromArgb(0xff0000ff);
				}				
			}
			return ChartUtils.colorForIndex(i);
		}
		return c;
	}

	public WDChartSeries()
	{
		this(false);
	}

	/**
	 * Cree une nouvelle instance de {@link WDChartSeries}.
	 */
	public WDChartSeries(boolean histogram)
	{
		this.histogram=histogram;
	}

	public final void setLineSmoothing(int sl)
	{
		this.lineSmoothing=sl;
	}	

	@Override
	public String getNomType()
	{
		return MessageFormatter.getMessage(lookupStrings[2], new String[0]);
	}

	/**
	 * With createIfNotExist false, this never allocates and returns null when nothing is stored.
	 * With true, it always returns a settings object registered under that index.
	 */
	private PointSettings pointSettingsAt(int index,boolean createIfNotExist)
	{
		if (pointSettings==null)
		{
			if (createIfNotExist==false)
				return null;
			pointSettings=new SparseArray<PointSettings>();
		}
		PointSettings ps=pointSettings.get(index);
		if (createIfNotExist&&ps==null)
		{
			ps=new PointSettings(this);
			pointSettings.put(index, ps);
		}
		return ps;
	}

	/**
	 * Determine si la série est sur un axe secondaire ou non.<br>
	 *
	 * @return <code>true</code> si la série est sur un axe secondaire.
	 */
	@Override
	public boolean isOnSecondaryAxis()
	{
		return onSecondaryAxis;
	}

	public final void setColor(ColorValue c)
	{
		this.color=c;
	}

	protected final void setAxeSecondaire(boolean flag)
	{
		this.onSecondaryAxis = flag;
	}

	public final void setOpacity(int value)
	{
		// Clamps to 0..255. For example, 300 becomes 255 and -5 becomes 0.
		if (value<0)
			value=0;
		alpha = value>255 ? 255 : value;
	}

	public final int getAlpha()
	{
		// In automatic mode the host's getMaxPoints value is scaled by 2.55 and truncated. For
		// example, 40 gives (int)102.0 = 102, and 100 gives 255.
		return alpha==-1?(int)(host.getOptions().getMaxPoints()*2.55):alpha;
	}
	
	public final void setChartType(ChartType chartType)
	{
		this.chartType = chartType;
	}
	
	public final ChartType getChartType()
	{
		// The host's type is copied once and cached. A later change on the host is not seen until
		// chartType is reset to null, for example by setTypeGraphe(-1).
		if (this.chartType==null)
			this.chartType=host.getOptions().getChartType();
		return this.chartType;
	}	

	
	public final int getLineThickness()
	{
		return lineThickness;
	}

	public final void setLineThickness(int th)
	{
		lineThickness=th;
	}

	protected final void setStyleSerie(int largeurop, int clignotant1, int etiquette, int remplissage1, int poinB)
	{
		// Converts the thickness from its unit with unitToPxIntDefault, using 2 as the second
		// argument. A color or fill of -1 selects the automatic fallback in getColor or getAlpha.
		setLineThickness(DisplayUtils.unitToPxIntDefault(largeurop, 2));

		this.color = (clignotant1!=-1) ? ColorConverter.toColor(clignotant1) : null;
		this.pointStyle = PointStyle.fromWL(etiquette);
		this.lineStyle = LineStyle.fromWL(poinB);

		if (remplissage1==-1)
			this.alpha=-1;
		else
			setOpacity(remplissage1);
	}

	protected void setImageBarreHistogramme(String nomImg)
	{
		this.imageBars = DrawableLoader.loadDrawable(nomImg);
	}

	public final Drawable getImageBars()
	{
		return imageBars;
	}

	protected final void setValeursSerie(double[] valeurs)
	{
		int n=valeurs.length;
		// Replaces the deque with one sized for all incoming values. Each value then goes through
		// add, so the range and decimal flag are updated and any sampler is dropped.
		this.values = new DoubleDeque(n, Double.NEGATIVE_INFINITY);
		for(int i=0;i<n;i++)
			add(valeurs[i]);
	}

	protected void setParamSerie(String nomSerie, boolean serieSurAxeSecondaire)
	{
		this.onSecondaryAxis = serieSurAxeSecondaire;
		this.label = nomSerie;
	}

	protected final void setSourceRemplissage(ParcoursFeed bindeur,boolean refreshAuto)
	{
		this.binder = bindeur;
		this.updateBeforeDrawing = refreshAuto;
	}

	protected final void setTypeGraphe(int type)
	{
		if (type==-1)
			this.chartType = null;
		else
			setChartType(ChartType.fromTypeWL(type));
	}

	public final void setLineStyle(LineStyle style)
	{
		this.lineStyle=style;
	}

	public final void setPointStyle(PointStyle style)
	{
		this.pointStyle=style;
	}

	/**
	 * Definit une valeur dans la série.<br>
	 *
	 * @param v		La valeur.
	 * @param i		La position de la valeur.
	 */
	public final void setValueAt(double v, int i)
	{
		// When no deque exists yet, the capacity is i+1 so that index i fits. updateRange only
		// ever widens the range, so overwriting a value never narrows min or max.
		if (this.values==null)
			this.values = new DoubleDeque(i+1, Double.NEGATIVE_INFINITY);
		this.values.set(v, i);
		updateRange(v);
	}

	/**
	 * Definit le label de la série.<br>
	 *
	 * @param label Le label.
	 */
	public final void setLabel(String label)
	{
		this.label = label;
	}

	/**
	 * Recupere les valeurs du label de la série.<br>
	 *
	 * @return Le label de la série.
	 */
	public final String getLabel()
	{
		return this.label;
	}

	/**
	 * Recupere le style de la ligne.<br>
	 *
	 * @return Le style de la ligne.
	 */
	public final LineStyle getLineStyle()
	{
		return lineStyle;
	}

	/**
	 * Recupere le style des points de la série.<br>
	 *
	 * @return Le style de point utilisé par défaut.
	 */
	public final PointStyle getPointStyle()
	{
		return pointStyle;
	}

	/**
	 * Recupere le {@link PointStyle} utilisé pour le point spécifié.<br>
	 * 
	 * @param index		L'indice du point.
	 * @return Le style de point à afficher.
	 */
	public final PointStyle getPointStyle(int index)
	{
		// A point without its own style inherits the series-wide pointStyle.
		PointSettings ps=pointSettingsAt(index, false);
		PointStyle s=ps!=null?ps.style:null;
		if (s==null)
			s=pointStyle;
		return s;
	}

	public final void setPointStyle(int index,PointStyle style)
	{
		PointSettings ps=pointSettingsAt(index, true);
		ps.style=style;
	}
	
	/**
	 * Definit la taille des points.<br>
	 *
	 * @param taillePoints	La taille.
	 */
	public final void setPointSize(int index,int taillePoints)
	{
		PointSettings ps=pointSettingsAt(index, true);
		// Negative sizes are stored as 0.
		ps.size=Math.max(0, taillePoints);
	}

	/**
	 * Uses the stored size, or defaut when the point has no settings or the stored size is
	 * negative, and never returns less than the line thickness. For example, a stored size of 2
	 * with thickness 3 gives 3.
	 */
	public final int getPointSize(int index,int defaut)
	{
		PointSettings ps=pointSettingsAt(index, false);
		int pointSize=ps!=null?ps.size:defaut;
		if (pointSize<0)
			pointSize=defaut;
		int s=getLineThickness();
		if (pointSize<s)
			pointSize=s;
		return pointSize;
	}	
	
	/**
	 * Definit les couleurs du point.<br>
	 *
	 * @param fillColor		Le couleur de remplissage.
	 * @param borderColor	La couleur de bordure.
	 */
	public final void setPointColors(int index,ColorValue fillColor,ColorValue borderColor)
	{
		PointSettings ps=pointSettingsAt(index, true);
		ps.fillColor=fillColor;
		ps.borderColor=borderColor;
	}

	public final ColorValue getPointFillColor(int idx)
	{
		PointSettings ps=pointSettingsAt(idx, false);
		return ps!=null?ps.fillColor:null;
	}
	
	public final ColorValue getPointBorderColor(int idx)
	{
		PointSettings ps=pointSettingsAt(idx, false);
		return ps!=null?ps.borderColor:null;
	}
	
	public final void setPointTooltipText(int idx,String txt)
	{
		PointSettings ps=pointSettingsAt(idx, true);
		ps.tooltipText=txt;
	}
	
	public final String getPointTooltipText(int idx)
	{
		PointSettings ps=pointSettingsAt(idx, false);
		return ps!=null?ps.tooltipText:null;

	}

	/**
	 * Set the values of the serie.<br>
	 *
	 * @param values the new values of the series.
	 */
	public final void setValues(double[] values)
	{
		// Releases and detaches the binder before loading literal values, then notifies the host
		// so the chart redraws.
		if (this.binder!=null)
		{
			this.binder.releaseParcours();
			this.binder=null;
		}
		clearData();
		for(double v:values)
			add(v);
		host.fireDataChanged();
	}

	final void setHost(ChartDataModel host)
	{
		this.host=host;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void clearData()
	{
		// Resets only the values and the range sentinels. previousValues, per-point settings and
		// the binder are left unchanged.
		values=null;
		minValue=Long.MAX_VALUE;
		maxValue=Long.MIN_VALUE;
		containsDecimalValues=false;
	}

	public final void setDataSampler(DataSampler sampler)
	{
		// Releases the previous sampler before replacing it.
		if (this.dataSampler!=null)
			this.dataSampler.release();
		this.dataSampler=sampler;
	}

	public final DataSampler getDataSampler()
	{
		return dataSampler;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void release()
	{
		// Drops every reference and releases the binder and sampler. The series must not be used
		// afterwards, since host is null.
		this.label = null;
		this.values=null;
		if (this.binder!=null)
			this.binder.releaseParcours();
		this.host=null;
		this.axis=null;
		if (pointSettings!=null)
		{
			pointSettings.clear();
			pointSettings=null;
		}
		if (this.dataSampler!=null)
		{
			this.dataSampler.release();
			this.dataSampler=null;
		}
	}

	private final void updateRange(double val)
	{
		// NEGATIVE_INFINITY (null) is kept out of the minimum. The maximum test never picks it up,
		// because it cannot exceed the starting sentinel.
		if (val<minValue&&val!=Double.NEGATIVE_INFINITY)
			minValue=val;
		if (val>maxValue)
			maxValue=val;
		// Once a fractional value has been seen the flag stays set until clearData. For example,
		// 2.5 gives 2.5-2=0.5>0.
		if (containsDecimalValues==false)
			containsDecimalValues=(val-(int)val)>0;
		// Any change in the data makes the cached sampler stale, so it is released and will be
		// rebuilt by its owner.
		if (this.dataSampler!=null)
		{
			this.dataSampler.release();
			this.dataSampler=null;
		}
	}

	/**
	 * Ajoute une valeur à la série.<br>
	 *
	 * @param v	La valeur.
	 */
	public final void add(double v)
	{
		if (this.values==null)
			this.values = new DoubleDeque(8, Double.NEGATIVE_INFINITY);
		this.values.addLast(v);
		updateRange(v);
	}

	@Override
	public void add(WDObjet valeur, boolean horiz)
	{
		// A real zero is kept as 0. Only a zero that reports isValeurNull becomes
		// NEGATIVE_INFINITY.
		double dval=valeur.getDouble();
		// Si valeur null, on met -INFINI.
		if (dval!=0||valeur.isValeurNull()==false)
			add(dval);
		else
			add(Double.NEGATIVE_INFINITY);
	}
	
	/**
	 * Recupere la valeur à la position spécifiée.<br>
	 * 
	 * Le <code>null</code> est representé par {@link Double#NEGATIVE_INFINITY}.
	 *
	 * @param idx	La position.
	 * @return la valeur à la position spécifiée.
	 */
	public final double getValueAtWithNull(int idx)
	{
		// Precondition: values must exist (getNbValues()>0). The null marker is returned as is.
		return values.get(idx);
	}

	@Override
	public final double getValueAt(int idx)
	{
		// Same precondition as getValueAtWithNull, but the null marker is mapped to 0 for drawing.
		double v=values.get(idx);
		return v==Double.NEGATIVE_INFINITY?0:v;
	}

	public final double getPreviousValueAt(int idx)
	{
		double val=0;
		// Returns 0 when there is no snapshot or idx is past its end, so animations can read
		// indexes the old data never had.
		if (previousValues!=null&&idx<previousValues.size())
		{
			val=previousValues.get(idx);
			//si la valeur est un null, on renvoi 0 au lieu de -INFINI
			if (val==Double.NEGATIVE_INFINITY)
				val=0;
		}
		return val;
	}

	@Override
	public final boolean isUpdateDataBeforeDrawing()
	{
		return this.updateBeforeDrawing;
	}

	@Override
	public final void setUpdateDataBeforeDrawing(boolean b)
	{
		this.updateBeforeDrawing=b;
	}

	@Override
	public boolean isContainDecimalValues()
	{
		return this.containsDecimalValues;
	}

	@Override
	public int getNbValues()
	{
		return this.values!=null?this.values.size():0;
	}

	@Override
	public fr.pcsoft.wdjava.ui.champs.chart.model.SeriesAxis getAxis()
	{
		return this.axis;
	}

	@Override
	public void setAxis(fr.pcsoft.wdjava.ui.champs.chart.model.SeriesAxis axis)
	{
		this.axis=axis;
	}

	@Override
	public double getMaxValue()
	{
		// The sentinel values never reach callers. An empty series reports 0.
		return getNbValues()>0?this.maxValue:0;
	}

	@Override
	public double getMinValue()
	{
		return getNbValues()>0?this.minValue:0;
	}

	@Override
	public String getName()
	{
		return getLabel();
	}

	public final void copyValues()
	{
		// Snapshot used by getPreviousValueAt. Without values the previous snapshot is kept.
		if (this.values!=null)
			this.previousValues=this.values.copy();
	}

	public final boolean isLineSmoothingEnabled()
	{
		// -1, or any value other than 0 or 1, defers to the host options flag.
		switch (this.lineSmoothing)
		{
			case 0:
			{
				return false;
			}
			case 1:
			{
				return true;
			}
			default:
			{
				return host.getOptions().hasFlag4000000();
			}
		}
	}


	@Override
	public ProjectElement getElementProjet()
	{
		return null;
	}

	@Override
	public void setProp(EWDPropriete propriete, String valeur)
	{
		// The property enum is mapped to a local code through its ordinal. Code 4 is the label,
		// and anything unhandled goes to ChampObjet.
		switch (ChartConstants.propertyCodes[propriete.ordinal()]) {
			case 4: {
				setLabel(valeur);
				break;
			}
			default: super.setProp(propriete,valeur);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, boolean valeur)
	{
		switch (ChartConstants.propertyCodes[propriete.ordinal()]) {
			case 1: setAxeSecondaire(valeur);break;
			case 5: setUpdateDataBeforeDrawing(valeur);break;
			default: super.setProp(propriete,valeur);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, int valeur)
	{
		switch (ChartConstants.propertyCodes[propriete.ordinal()]) {
			case 2: setColor(ColorConverter.toColor(valeur));break;
			// Thickness is converted to pixels using the host's mode. getProp code 3 converts it
			// back with the same mode.
			case 3: setLineThickness(DisplayUtils.unitToPxIntDefault(valeur, host.getMode()));break;
			default: super.setProp(propriete,valeur);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		// Converts the WDObjet to the primitive type of the matching typed overload and reuses it.
		// Code 6 cannot be written and raises an error.
		switch (ChartConstants.propertyCodes[propriete.ordinal()]) {
			case 1: setProp(propriete,valeur.getBoolean());break;
			case 2: setProp(propriete,valeur.getInt());break;
			case 3: setProp(propriete,valeur.getInt());break;
			case 4: setProp(propriete,valeur.getString());break;
			case 5: setProp(propriete,valeur.getBoolean());break;
			case 6: WDErreurManager.raiseError(MessageFormatter.formatMessage(lookupStrings[0],propriete.getNom()));break;
			default: super.setProp(propriete,valeur);
		}
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		switch (ChartConstants.propertyCodes[propriete.ordinal()]) {
			case 1: return new WDBooleen(isOnSecondaryAxis());
			// Requires a host when no explicit color is set, because getColor falls back to the
			// host's palette.
			case 2: return new WDEntier4(getColor().toInt());
			case 3: return new WDEntier4(DisplayUtils.convertUnitDefault(getLineThickness(),1,host.getMode()));
			case 4: return new WDChaine(getLabel());
			case 5: return new WDBooleen(isUpdateDataBeforeDrawing());
			// Reads the binder label, or an empty string when no binder is set.
			case 6: return new WDChaine(getBinderText());
			default: return super.getProp(propriete);
		}
	}

	@Override
	public void setBinder(ParcoursFeed binder)
	{
		// Releases the old binder and clears the data before attaching the new source, then
		// notifies the host.
		if (this.binder!=null)
			this.binder.releaseParcours();
		clearData();
		this.binder=binder;
		host.fireDataChanged();
	}

	@Override
	public ParcoursFeed getBinder()
	{
		return this.binder;
	}

	@Override
	public void setValeur(String valeur)
	{
		setLabel(valeur);
	}

	@Override
	public WDObjet getValeur()
	{
		return new WDChaine(getLabel());
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		setLabel(valeur.getString());
	}

	private final String getBinderText()
	{
		return this.binder!=null?this.binder.getLabel():"";
	}

	@Override
	public WDObjet getSource()
	{
		// Reports the binder's type code, or 0 when the series has no binder.
		return this.binder!=null?new WDEntier4(this.binder.getType()):new WDEntier4(0);
	}

	@Override
	public void setSource(String valeur)
	{
		// Always raises an error: the source is set through setBinder or setSourceRemplissage, not
		// through this property.
		WDErreurManager.raiseError(MessageFormatter.formatMessage(lookupStrings[0], EWDPropriete.PROP_SOURCE.getNom()));
	}


	/**
	 * Message keys: index 0 is used for the error messages, index 1 for the debug assertion in
	 * getColor, and index 2 for getNomType.
	 */
	private static final String[] lookupStrings;
	static
	{
		String sPrivate;
		sPrivate=decrypt(toChars(""));
		lookupStrings=new String[]{sPrivate, decrypt(toChars("")), decrypt(toChars(""))};
	}
	/**
	 * A single-character input is XORed with 0x22 before decrypt applies its own key.
	 */
	private static char[] toChars(String s)
	{
		char[] result=s.toCharArray();
		if (result.length == 1)
		{
			result[0]=(char)((int)result[0]^0x22);
		}
		return result;
	}
	/**
	 * XORs each character in place with a key chosen by its position modulo 5, then interns the
	 * resulting string.
	 */
	private static String decrypt(char[] values)
	{
		int i;
		i=0;
		while (values.length>i)
		{
			int k=i%5;
			values[i]=(char)((int)values[i]^(k!=0 ? k!=1 ? k!=2 ? k!=3 ? 0x22 : 8 : 0x69 : 0x4b : 4));
			i++;
		}
		return new String(values).intern();
	}
}
