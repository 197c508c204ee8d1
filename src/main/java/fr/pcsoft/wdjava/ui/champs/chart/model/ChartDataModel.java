/*
 * Holds the data behind a chart control: one category source (data), a list of value series, the
 * chart settings and the axes built from them. Setters look series up by zero-based index,
 * creating them when forced, then call fireDataChanged so the listener can redraw. rebuildAxes
 * derives the axis list from the settings' chart type and the series' secondary-axis flags, and
 * must run again whenever series are removed, cleared or moved between axes. A per-type counter
 * array is kept in step with series additions, removals and type changes. initialize must run
 * before axis-dependent calls, since rebuildAxes reads the settings and the category source.
 */
package fr.pcsoft.wdjava.ui.champs.chart.model;

import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.InvalidIndexException;
import fr.pcsoft.wdjava.core.utils.ListUtils;
import fr.pcsoft.wdjava.ui.champs.chart.ChartConstants;
import fr.pcsoft.wdjava.ui.champs.chart.ChartType;
import fr.pcsoft.wdjava.ui.champs.chart.ChartUtils;
import fr.pcsoft.wdjava.ui.champs.chart.axis.AxisType;
import fr.pcsoft.wdjava.ui.couleur.ColorConverter;
import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ChartDataModel
  implements ChartConstants
{
	/**
	 * Error and debug texts, read by index: entry 0 is raised by setters when an index is negative
	 * or no series exists, entry 1 is logged when sorting fails, and entries 2 to 4 feed debug
	 * checks.
	 */
	private static final String[] MESSAGES= new String[] {
	    decode(prepareChars("")),
	    decode(prepareChars("")),
	    decode(prepareChars("")),
	    decode(prepareChars("")),
	    decode(prepareChars(""))};

	private ChartListener listener;

	private ChartSettings opts= null;
	
	private List<WDChartSeries> series= null;
	
	private ChartSeries data= null;
	
	private LinkedList<SeriesAxis> axes= null;
	
	/**
	 * Line thickness given to series created later by getOrCreateSeries; changed only by
	 * setLineThickness with Integer.MIN_VALUE.
	 */
	private int defWidth= DisplayUtils.DEFAULT_THICKNESS;
	
	protected int inter= 1;
	
	/**
	 * Number of series per chart type, indexed by ChartType ordinal; addSeries, removeSeries,
	 * setSeriesType and clearAllSeries keep it in step with the series list.
	 */
	private int[] typeCounts;
	
	public ChartDataModel()  
	{
		super();
		typeCounts= new int[ ChartType.values().length ];
		opts= new ChartSettings();
	}	
	
	/**
	 * Releases every series and then drops the list, releases the category source and settings,
	 * and empties the axes; after this the model has no listener and needs initialize before
	 * reuse.
	 */
	public void release4()
	{
		if(series!=null)
    {
      for(WDChartSeries s:series)
      {
        s.release();
      }
      series.clear();
      series= null;
    }
		if(data!=null)
		{
			data.release();
		}
		if(opts!=null)
		{
			opts.release();
		}
		clearAxes();
		axes= null;
		listener= null;
	}
	
	public void copySeriesValues()
	{
		if(series!=null)
		{
			for(WDChartSeries s:series)
			{
				s.copyValues();
			}
		}
	}
	
	// heap sort of the data values by numeric value
	public void sort()
	{
		try
		{
			int count= data.size();
			try
			{
				for(int i= count/2-1;i>=0;i--)
				{
					siftDown(data,count,i);
				}
				for(int i= count-1;i>=0;i--)
				{
					ListUtils.swap(data,0,i);
					siftDown(data,i,0);
				}
			}
		  catch(InvalidIndexException e){throw e;}
		}
		catch(InvalidIndexException e)
		{
			DebugChecks.logError(MESSAGES[1],e);
		}
	}
	
	public final void rebuildAxes()
	{
	  if(axes!=null)
	  {
		  clearAxes();    
	  }
	  else
	  {
	    axes= new LinkedList<SeriesAxis>();
	  }
    // The chart type decides the axis layout: X/Y for bar, line and area, a single radar axis, or
    // none for pie and donut.
    ChartType t= opts.getChartType();
    switch(t)
    {
      default:
        DebugChecks.fail(MESSAGES[2]);
        // unexpected types fall back to the X/Y layout
      case BAR:
      case STACKED_BAR:
      case LINE:
      case AREA:
      {
        // The X axis is fed only by the category source.
        LinkedList<ChartDataSource> serie= new LinkedList<ChartDataSource>();
        serie.add(data);
        axes.add( new SeriesAxis(AxisType.X,serie,this) );
      
        LinkedList<ChartDataSource> ly= new LinkedList<ChartDataSource>();
        LinkedList<ChartDataSource> ly2= null;
        if(series!=null)
        {
          for(WDChartSeries wss:series)
          {
            // Stacked bars keep every series on the primary Y axis; otherwise flagged series go to
            // a Y2 axis created only when at least one series needs it.
            if(wss.isOnSecondaryAxis() && t!=ChartType.STACKED_BAR)
            {
              if(ly2==null)
              {
                ly2= new LinkedList<ChartDataSource>();
              }
              ly2.add(wss);
            }
            else
            {
              ly.add(wss);
            }
          }
        }
        axes.add( new SeriesAxis(AxisType.Y,ly,this) );
        if(ly2!=null)
        {
          axes.add( new SeriesAxis(AxisType.Y2,ly2,this) );
        }
      }
      break;
      case RADAR:
      {
        // A radar axis takes every series and not the category source.
        LinkedList<ChartDataSource> serie= new LinkedList<ChartDataSource>();
        if(series!=null)
        {
          serie.addAll(series);
        }
        axes.add( new SeriesAxis(AxisType.RADAR,serie,this) );
      }
      break;
      case PIE:
      case DONUT:
      break;
    }
	}
	
	private void clearAxes()
	{
	  if(axes!=null)
    {
      for(SeriesAxis axis:axes)
    	{
    		axis.clear();
    	}
      axes.clear();
    }
	}
	
	public final void refreshAxes()
	{
		if(axes!=null)
		{
  		ChartSettings options= getOptions();
  		for(SeriesAxis axis:axes)
  		{
  			axis.update(options);
  		}
		}
	}
	
	public final int getAxisCount()
	{
		return axes!=null?axes.size():0;
	}
	
	/**
	 * Largest value count over all series, or 0 with no series; the category source is not
	 * counted.
	 */
	public final int getMaxValueCount()
	{
		int inum= 0;
		int nb;
		if(series!=null)
		{
		  for(WDChartSeries s:series)
		  {
		    nb= s.getNbValues();
		    if(nb>inum)
		    {
          inum= nb;
        }
		  }
		}
		return inum;
	}
	
	/**
	 * Scans values in list order and returns the index of the last one whose numeric value is at
	 * most val, stopping at the first larger one; meaningful on ascending data, e.g. 10,20,30 with
	 * val 25 gives 1; gives 0 when even the first is larger or the source is empty.
	 */
	public final int findIndexAt(long val)
	{
		int ret= 0;
		int i= 0;
		for(ChartValue p:data)
		{
			if(p.getNumericValue()<=val)
			{
				ret= i;
			}
			else
			{
				break;
			}
			i++;
		}
		return ret;
	}
	
	/**
	 * Linear search by exact numeric value; returns the first match or -1.
	 */
	public final int indexOfValueKey(long key)
	{
		int ret= 0;
		for(ChartValue p:data)
		{
			if(p.getNumericValue()==key)
			{
				return ret;
			}
			ret++;
		}
		return -1;
	}
	
	/**
	 * Creates the list lazily and links the series back to this model as its host.
	 */
	public final void addSeries(WDChartSeries pser)
	{
		if(series==null)
		{
			series= new ArrayList<WDChartSeries>();
		}
		series.add(pser);
		pser.setHost(this);
		typeCounts[pser.getChartType().ordinal()]++;
	}
	
	public final void removeSeries(int pnumser)
	{
		if(series!=null && pnumser>=0 && pnumser<series.size())
		{
	    WDChartSeries wss= series.remove(pnumser);
	    if(wss!=null)
	    {
	      typeCounts[wss.getChartType().ordinal()]--;
	  	  wss.release();
	      // Axes are rebuilt because the removed series may have been the last one on Y2.
	      rebuildAxes();
		    fireDataChanged();	    	
	    }
		}
	}
	
	public final void clearAllSeries()
	{
	  if(series!=null)
	  {
	    Iterator<WDChartSeries> iter= series.iterator();
	    while(iter.hasNext())
	    {
        iter.next().release();
	      iter.remove();
	    }
	    // Resetting the counter array is enough because no series remain.
	    typeCounts= new int[ ChartType.values().length ];
		  rebuildAxes();
	    fireDataChanged();
	  }
	}
	
	final void notifyChartTypeChanged()
	{
	  if(listener!=null)
    {
	    listener.onChartTypeChanged();
		}
	}
	
	/**
	 * Compares the node with its two children at 2i+1 and 2i+2 inside the first p_nb entries,
	 * swaps it with the larger child and recurses; ties keep the parent, so equal values are not
	 * moved.
	 */
	private void siftDown(List<ChartValue> p_liste,int p_nb,int p_debut)  throws InvalidIndexException
	{
		int jfils= p_debut*2+1;
		int jfils2= p_debut*2+2;
		if(jfils<p_nb)
		{
			if(p_liste.get(jfils).getNumericValue()<=p_liste.get(p_debut).getNumericValue())
			{
				jfils= p_debut;
			}
		}
		else
		{
			jfils= p_debut;
		}
		int max;
		if(jfils2<p_nb)
		{
			max= p_liste.get(jfils2).getNumericValue()<=p_liste.get(jfils).getNumericValue()?jfils:jfils2;
		}
		else
		{
			max= jfils;
		}
		if(max!=p_debut)
		{
			ListUtils.swap(data,p_debut,max);
			siftDown(data,p_nb,max);
		}
	}
	
	/**
	 * A negative index raises an error; a missing category source makes the call a silent no-op.
	 */
	public final void setValueDataValue(int pindiceData,WDObjet pnouvelleData)
	{
		if(pindiceData<0)
		{
			WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[0], new String[0]));
		}
		if(data!=null)
		{
			data.setValueAt(pindiceData, pnouvelleData);
			fireDataChanged();
		}
	}

	/**
	 * The color is stored as the point's extra value, which getPointColor checks first.
	 */
	public final void setDataColor(int pindiceData, ColorValue pcouleur)
	{
		if(pindiceData<0)
		{
			WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[0], new String[0]));
		}
		if(data!=null)
		{
			data.setExtraValue(pindiceData, pcouleur);
			fireDataChanged();
		}
	}
	
  public final void setSecondaryAxis(int numSer, boolean secondaire)
  {
    WDChartSeries serie= getOrCreateSeries(numSer,true);
    if(serie==null)
    {
    	WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[0], new String[0]));
    }
    // Returns early when the series already sits on the requested kind of axis; a series without
    // an axis always triggers the rebuild.
    if(serie.getAxis()!=null && serie.getAxis().isSecondary()==secondaire)
    {
      return;
    }
    serie.setAxeSecondaire(secondaire);
    rebuildAxes();
    fireDataChanged();
  }
  
	public final void setOpacity(int numSer, int val)
	{
		WDChartSeries serie= getOrCreateSeries(numSer,true);
		if(serie==null)
		{
			WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[0], new String[0]));
		}
		// Scales val by 2.55 and truncates, e.g. 50 gives 127.
		serie.setOpacity((int) (val*2.55));
		fireDataChanged();
	}
	
	/**
	 * With pforce and an index past the end, appends series one by one until the index exists and
	 * returns the last one created; with 2 series and index 4, series 2, 3 and 4 are created and
	 * series 4 is returned. Each new series gets defWidth and joins the Y axis if one exists.
	 * Without pforce, out-of-range or negative indexes give null.
	 */
	public final WDChartSeries getOrCreateSeries(int i_index, boolean pforce)
	{
		int s= getSeriesCount();
		WDChartSeries ser= null;
		if((i_index>=s) && pforce)
		{
			while(true)
			{
				if(i_index<s)
				{
					break;
				}
				ser= new WDChartSeries(true);
				addSeries(ser);
				ser.setLineThickness(defWidth);
				SeriesAxis ax= getAxis(AxisType.Y);
				if(ax!=null)
				{
					ax.addSeries(ser);
				}
				s++;
			}
			return ser;
		}
		else
		if(i_index>=0 && i_index<s)
		{
			ser= (WDChartSeries)series.get(i_index);
			return ser;
		}
		return null;
	}

	
	/**
	 * Tries i_index first, then each following index, until a series of the requested type is
	 * found; without pforce the scan ends with null at the end of the list.
	 */
	public final WDChartSeries getNextSeriesOfType(int i_index, ChartType pchtype, boolean pforce)
	{
		int i= i_index+1;
		WDChartSeries ser= getOrCreateSeries(i_index,pforce);
		while(ser!=null && ser.getChartType()!= pchtype)
		{
			ser= getOrCreateSeries(i,pforce);
			i++;
		}
		return ser;
	}
	
	/**
	 * Falls back in order: the point's own extra color, the color of the series with the same
	 * index, a palette entry from the settings' color indexes at position pnumData+1 with the
	 * alpha byte forced to opaque, and finally the default color for pnumData+1.
	 */
	public final ColorValue getPointColor(int pnumData)
	{
		ColorValue p= null;
		if(data!=null)
		{
			p= data.getExtraValue(pnumData);
		}
		if(p==null)
		{
		  p= getSeriesColor(pnumData);	
		  if(p==null)
		  {
			  int[] scolor= opts.getColorIndexes();
			  if(scolor!=null)
			  {			  	
			  	int col= 0xff000000 | ColorConverter.getPaletteColor(scolor, pnumData+1, false);
			  	p= ColorConverter.fromArgb(col);
			  }
			  else
			  {
			    p= ChartUtils.colorForIndex(pnumData+1);
			  }
		  }
		}
		return p;
	}
	
	public final ColorValue getSeriesColor(int pnumSer)
	{
	  ColorValue c= null;
    WDChartSeries pser= getOrCreateSeries(pnumSer,false);
    if(pser!=null)
    {
      c= pser.getColor();
    }
		return c;
	}  

	/**
	 * Returns 0 for an index with no series, without creating one.
	 */
	public final int getSeriesLineThickness(int i_index)
	{
		WDChartSeries pser2 = getOrCreateSeries(i_index,false);
		int ret;
		if (pser2==null)
		{
			ret= 0;
		}
		else
		{
			ret= pser2.getLineThickness();
		}
		return ret;
	}
	
	public final void setSeriesPointStyle(int nServ, int wl)
	{
	  WDChartSeries pser = getOrCreateSeries(nServ,true);
	  if(pser==null)
	  {
	  	WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[0], new String[0]));
	  }
	  pser.setPointStyle(PointStyle.fromWL(wl));
	  fireDataChanged();
	}
	
	public final int getMode()
	{
		return inter;
	}
	
	public final int getSeriesCount()
	{
		return series!=null?series.size():0;
	}
	
	public final int getDataCountValue()
	{
		return data!=null?data.size():0;
	}	
	
	/**
	 * Position of series nServ among series of the given type; with types BAR, LINE, BAR series 2
	 * has rank 1. Returns -1 if nServ is not of that type. getSeriesIndexOfType does the reverse
	 * mapping.
	 */
	public final int getRankInType(int nServ, ChartType pchtype)
	{
		int max= series.size();
		int ts= 0;
		for(int i=0;i<max;i++)
		{
			if(series.get(i).getChartType()==pchtype)
			{
				if(i==nServ)
				{
					return ts;
				}
				ts++;
			}
		}
		return -1;
	}
	
	/**
	 * With types BAR, LINE, BAR, BAR number 1 maps back to list index 2.
	 */
	public final int getSeriesIndexOfType(int nServ, ChartType pchtype)
	{
		int max= series.size();
		int ts= 0;
		for(int i=0;i<max;i++)
		{
			WDChartSeries pser= (WDChartSeries)series.get(i);
			if(pser.getChartType()==pchtype)
			{
				if(nServ==ts)
				{
					return i;
				}
				ts++;
			}
		}
		return -1;
	}
	
	public final int getCountOfType(ChartType pchtype)
	{
		return typeCounts[pchtype.ordinal()];
	}
	
	public final ChartSettings getOptions()
	{
		return opts;
	}
	
	/**
	 * The old settings are released before the new ones are adopted. When the chart type changes,
	 * every series is switched to the new type, axes are rebuilt and the listener is told; with no
	 * previous settings nothing is propagated.
	 */
	public final void setOptions(ChartSettings p_options)
	{
	  ChartType oldType= null;
	  if(opts!=null)
	  {
	    oldType= opts.getChartType();
	    opts.release();
	  }
		opts= p_options;
		if(oldType!=null && oldType!=opts.getChartType())
		{
		  int cnt= getSeriesCount();
		  for(int i=0;i<cnt;i++)
		  {
		    setSeriesType(i,opts.getChartType());
		  }
		  rebuildAxes();
		  notifyChartTypeChanged();
		}
	}
	
	public final ChartSeries getData()
	{
		return data;
	}
	
	/**
	 * Only stores the source; axes built earlier keep the old one until rebuildAxes runs.
	 */
	public final void setData( ChartSeries pdata)
	{
		data= pdata;
	}
	
	public final void setLabel(int nServ, String ptext)
	{
	  WDChartSeries pser = getOrCreateSeries(nServ,true);
	  if(pser==null)
	  {
	  	WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[0], new String[0]));
	  }
	  pser.setLabel(ptext);
	  fireDataChanged();
	}
	
  public final void setSeriesType(int numSer,ChartType ptype)
  {
    WDChartSeries pser = getOrCreateSeries(numSer,true);
    if(pser==null)
    {
    	WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[0], new String[0]));
    }
    // Counters move only on a real type change, so setting the same type twice keeps them right.
    if(pser.getChartType()!= ptype)
    {
      typeCounts[pser.getChartType().ordinal()]--;
      typeCounts[ptype.ordinal()]++;
    }
    pser.setChartType(ptype);
  }
  
	/**
	 * Does not create a series; only the cleared series' own axis is refreshed.
	 */
	public final void clearSeriesData(int nServ)
	{
		WDChartSeries pser= getOrCreateSeries(nServ,false);
		if(pser!=null)
		{
			pser.clearData();
			SeriesAxis axis= pser.getAxis();
			if(axis!=null)
			{
				axis.update(opts);
			}
			fireDataChanged();
		}
	}
	
	public final void setSeriesColor(int nServ,ColorValue pcolor)
	{
	  WDChartSeries pser = getOrCreateSeries(nServ,true);
	  if(pser==null)
	  {
	  	WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[0], new String[0]));
	  }
		pser.setColor(pcolor);
		fireDataChanged();
	}
	
	public final void setLineStyle(int nServ,int wl)
	{
	  WDChartSeries pser = getOrCreateSeries(nServ,true);
	  if(pser==null)
	  {
	  	WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[0], new String[0]));
	  }
	  pser.setLineStyle(LineStyle.fromWL(wl));
	  fireDataChanged();
	}	
	
	public final void setLineThickness(int nServ,int iwidth)
	{
		// Integer.MIN_VALUE applies the thickness to all series and to new ones
		if(nServ==Integer.MIN_VALUE)
    {
		  if(series!=null)
      {
   		for(WDChartSeries pser:series)
   		{
  			pser.setLineThickness(iwidth);
  		}			
      }
			defWidth= iwidth;
		}
		else
		{
		  WDChartSeries pser = getOrCreateSeries(nServ,true);
      if(pser==null)
      {
      	WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[0], new String[0]));
      }
      pser.setLineThickness(iwidth);
		}
		fireDataChanged();
	}
	
	public final void setInter(int pinter)
	{
		inter= pinter;
	}
	
	public void setPointColors(int pserie,int pindice,int pcolor, int pcolor2)
	{
		// The listener is notified even when the series does not exist.
		WDChartSeries pser= getOrCreateSeries(pserie,false);
		if(pser!=null)
		{
  		// -9999 means no second color
  		pser.setPointColors(pindice,
  				ColorConverter.toColor(pcolor),
  				pcolor2!= -9999?ColorConverter.toColor(pcolor2):null);
		}
		fireDataChanged();
	}
	
	public void setPointSize(int pserie,int pindice,int psize)
	{
		WDChartSeries pser= getOrCreateSeries(pserie,false);
		if(pser!=null)
		{
			pser.setPointSize(pindice,psize);
		}
		fireDataChanged();
	}
	
	/**
	 * A negative series index applies the style to point pindice of every series.
	 */
	public void setPointStyleOrAll(int pindice,int pserie,int pstyle)
	{
	  if(pserie<0)
	  {
      int n= getSeriesCount();
      for(int i=0;i<n;i++)
      {
        WDChartSeries pser= getOrCreateSeries(i,false);
        pser.setPointStyle(pindice,PointStyle.fromWL(pstyle));
      }
	  }
	  else
	  {
	    WDChartSeries pser= getOrCreateSeries(pserie,false);
	    pser.setPointStyle(pindice,PointStyle.fromWL(pstyle));
	  }
		fireDataChanged();
	}
	
	/**
	 * Unlike the other point setters, no change event is fired.
	 */
	public void setPointTooltip(int pserie,int pindice, String ptext)
	{
		WDChartSeries pser= getOrCreateSeries(pserie,false);
		if(pser!=null)
		{
		  pser.setPointTooltipText(pindice,ptext);
		}
	}
		
	// pindice == Integer.MIN_VALUE appends the value at the end of the series
	public final void addValue(int pserie, int pindice, double pvalue , boolean padd)
	{
		// Without pindice equal to Integer.MIN_VALUE the value is written at pindice, and with
		// padd set it is added to the existing value when that slot exists, e.g. 2 plus 5 stores
		// 7.
		DebugChecks.assertLessThan(pserie,0L,MESSAGES[4]);
		boolean update= true;
		WDChartSeries pser= getOrCreateSeries(pserie,true);
		SeriesAxis axis= pser.getAxis();
		if(pindice==Integer.MIN_VALUE)
		{
		  pser.add(pvalue);
		}
		else
		{
  		DebugChecks.assertLessThan(pindice,0L,MESSAGES[3]);
  		if(pindice<pser.getNbValues())
  		{
  			if(padd)
  			{
  				pvalue+= pser.getValueAt(pindice);
  			}
  			// Overwriting an existing slot leaves the value count unchanged, so the category axis
  			// is not refreshed; writing past the end or appending does refresh it.
  			update= false;
  		}
  		pser.setValueAt(pvalue,pindice);
		}	
		if(axis!=null)
		{
  		axis.update(opts);
		}
		if(update)
		{
			SeriesAxis dataAxis= data.getAxis();
			if(dataAxis!=null)
			{
				dataAxis.update(opts);
			}
		}
		fireDataChanged();
	}
	
	/**
	 * Bounds come from the category source's value count; out-of-range indexes give an empty label
	 * rather than an error.
	 */
	public final String getLabel(int pindice)
	{
	  int max= data.getNbValues();
	  if(pindice<0 || pindice>=max)
	  {
	    return "";
	  }
	  return ((ChartValue)data.get(pindice)).getText();
	}
	
	public final int indexOfSeries(WDChartSeries perms)
	{
    // The position is passed through DataConversions.toOneBased; -1 when no series list exists.
    return series!=null?DataConversions.toOneBased(series.indexOf(perms)):-1;
	}
  
	/**
	 * Reloads every bound source that needs it, then refreshes axes once; returns whether any
	 * source was reloaded.
	 */
	public final boolean updateBindings()
	{
	  boolean isRefresh= false;
		if(data!=null)
		{
		  if(bindSeries(data))
		  {
		    isRefresh= true;
		  }
		}
		if(series!=null)
		{
  		for(WDChartSeries s:series)
  		{
        if(bindSeries(s)) 		   
        {
    	    isRefresh= true;
        }
  		}
		}
		if(isRefresh)
		{ 
	    refreshAxes();
		}		
		return isRefresh;
	}
	
	
	private final boolean bindSeries(ChartDataSource cds)
	{
	  ParcoursFeed pfeed= cds.getBinder();
    // A source reloads when its binder is not ready yet or it asks to be refreshed before each
    // drawing.
    if(pfeed!=null && (!pfeed.isReady() || cds.isUpdateDataBeforeDrawing()))
    {
      pfeed.load(cds);
      return true;
    }
    return false;
	}
	
	public final SeriesAxis getAxis(AxisType pax)
	{
	  if(axes!=null)
	  {
      for(SeriesAxis sa:axes)
  		{
  			if(sa.getType()== pax)
  			{
  				return sa;
  			}
  		}
	  }
	  return null;
	}
	
	/**
	 * Returns null, not an empty iterator, before axes are first built; seriesIterator does the
	 * same with no series.
	 */
	public final Iterator<SeriesAxis> axisIterator()
	{
	  return axes!=null?axes.iterator():null;
	}
	
	public final Iterator<WDChartSeries> seriesIterator()
	{
	  return series!=null?series.iterator():null;
	}
	
	final void fireDataChanged()
	{
		if(listener!=null)
		{
		  listener.onDataSetChanged();
		}
	}
	
	public final void setListener(ChartListener plistener)
	{
		listener= plistener;
	}

	// decodes the obfuscated message strings
	private static String decode(char[] chars)
	{
		int length= chars.length;
		for(int i=0;length>i;i++)
		{
			char c= chars[i];
			int key;
			switch(i%5)
			{
				case 0:
					key= 30;
					break;
				case 1:
					key= 124;
					break;
				case 2:
					key= 18;
					break;
				case 3:
					key= 105;
					break;
				default:
					key= 42;
					break;
			}
			chars[i]= (char)(c^key);
		}
		return new String(chars).intern();
	}

	/**
	 * A one-character text is XORed once more before decode.
	 */
	private static char[] prepareChars(String text)
	{
		char[] chars= text.toCharArray();
		if(chars.length == 1)
		{
			chars[0]^= 0x2a;
		}
		return chars;
	}
  

	/**
	 * Prépare le modèle d'un champ créé : ses catégories (vides tant que le code n'en donne pas) et ses axes.
	 */
	public final void initialize()
	{
		// The category source is created first so the X axis built by rebuildAxes gets a non-null
		// source; an existing source is kept.
		if(data==null)
		{
			data= new ChartSeries(this);
		}
		rebuildAxes();
	}
}
