/*
 * Holds the settings that a chart draws from, such as colours, fonts, axis labels and bounds,
 * date-unit captions, per-sample values and a 64-bit flag set, and hands them back to the drawing
 * code. Setters store values as given or normalise them. Most colour and font getters return a
 * platform default from CellBorderStyle or SystemFont while their field is null. Per-axis queries
 * switch on the SeriesAxis type and map Y/Y2 and EMPTY/Z to different fields. The constructor
 * seeds the flag set, and copy() yields an instance whose sample deque is independent of the
 * source.
 */
package fr.pcsoft.wdjava.ui.champs.chart.model;

import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.utils.IntDeque;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.chart.ChartConstants;
import fr.pcsoft.wdjava.ui.champs.chart.ChartMode;
import fr.pcsoft.wdjava.ui.champs.chart.ChartType;
import fr.pcsoft.wdjava.ui.champs.chart.axis.AxisType;
import fr.pcsoft.wdjava.ui.champs.chart.axis.DateUnit;
import fr.pcsoft.wdjava.ui.cellborder.CellBorderStyle;
import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;
import fr.pcsoft.wdjava.ui.font.SystemFont;
import fr.pcsoft.wdjava.ui.mask.NumericMask;
import fr.pcsoft.wdjava.ui.utils.IntRect;

public final class ChartSettings
implements ChartConstants, Cloneable
{
  /**
   * Built once at class load: each entry passes through toCharArray and then xorChars. Entries 0
   * and 1 are the messages given to DebugChecks, and entries 2 to 8 seed the date-unit labels
   * below.
   */
  private final static String[] STRINGS = {
      xorChars(toCharArray("")) ,
      xorChars(toCharArray("")) ,
      xorChars(toCharArray("")) ,
      xorChars(toCharArray("")) ,
      xorChars(toCharArray("")) ,
      xorChars(toCharArray("")) ,
      xorChars(toCharArray("")) ,
      xorChars(toCharArray("")) ,
      xorChars(toCharArray(""))
  };

  private ChartType chartType = ChartType.LINE;
  
  private String format	= null;
  private IntRect border = null;
  private FontDescriptor axisFont = null;
  private ColorValue xColor = null;
  private IntRect gridPen = null;
  private FontDescriptor footerFont = null;

  private ColorValue backgroundColor = null;
  private ColorValue foregroundColor	= null;
  private ColorValue lineColor	= null;

  private String defaultLabel = null;
  /**
   * -2E09 is the "not set / automatic" marker, as the getAxisBounds comment states. setMinimum,
   * setSpacing and setSpacingValue turn non-positive input into it. The scale, offset, height and
   * radius setters store their argument unchanged.
   */
  private double minimum	= -2E09;
  private double maxScale	= -2E09;
  private double minScale	= -2E09;
  private boolean visible = true;

  private String yLabel	= null;

  private double spacing	= -2E09;
  private double offset = -2E09;

  private double height	= -2E09;

  private double innerRadius	= -2E09;
  private double outerRadius	= -2E09;
  private NumericMask titleLayout = null;

  private boolean labelVisible = true;
  private String emptyLabel	= null;
  /**
   * Defaults until set: 10 ticks, 2 digits of precision, and (further down) 100 points.
   */
  private int tickCount = 10;
  private int precision	= 2;
  private FontDescriptor legendFont = null;
  private ColorValue legendColor	= null;
  private FontDescriptor subtitleFont = null;

  private ColorValue gridColor = null;
  private FontDescriptor valueFont = null;

  private ColorValue shadowColor = null;
  private ColorValue dataColor = null;
  private ColorValue markerColor = null;
  private ColorValue fillColor = null;

  private NumericMask tooltipLayout = null;
  private int groupIndex = 0;
  private int barGap = 0;
  /**
   * Null until the first setSampleValue call, and null again after release(). copy() duplicates it
   * so the two instances do not share sample storage.
   */
  private IntDeque samples = null;
  private NumericMask subtitleLayout = null;
  private int seriesIndex = 0;
  private ChartMode chartMode = ChartMode.SIMPLE;
  private String caption = null;
  private String note	= null;
  private String subtitle	= null;
  private int maxPoints = 100;
  /**
   * Caption per DateUnit, read and written only through getLabel/setLabel with their switch on the
   * unit.
   */
  private String millisecondLabel = STRINGS[8];
  private String secondLabel = STRINGS[3];
  private String minuteLabel = STRINGS[7];
  private String hourLabel = STRINGS[2];
  private String dayLabel = STRINGS[4];
  private String monthLabel = STRINGS[6];
  private String yearLabel = STRINGS[5];
  private long startTime = 0;
  private boolean autoScale = false;
  /**
   * Stays -1 until setDateStep is called, because that setter never stores a value below 1.
   */
  private int dateStep = -1;
  private DateUnit dateUnit = DateUnit.YEAR;
  /**
   * Stored and returned by reference; a clone made by copy() points at the same array.
   */
  private int[] colorIndexes =  null;
  
  private long flags = 0;
  
  public ChartSettings()
  {
    // After construction, flags equals 0x4000040000 (bits 18 and 38). So hasFlag40000() and
    // hasFlag4000000000() are true, and hasHighFlagsClear() is false.
    initFlags();
  }
  
  public final void setForegroundColor(ColorValue pForegroundColor) {
	  foregroundColor = pForegroundColor;
  }
  public final void setTickCount(int pTickCount) {
	  tickCount =  pTickCount;
  }
  /**
   * Builds the NumericMask used for the title, tooltip and subtitle layouts from the given text.
   * The callers pass only non-empty text.
   */
  private final NumericMask createLayout(String pText)
  {
    // The second constructor argument is true when a '$' or a euro sign (U+20AC) occurs at index 1
    // or later. A sign at index 0 alone gives false, because indexOf must be greater than 0.
    NumericMask titleLayout = new NumericMask(null,pText.indexOf('$')>0 || pText.indexOf((char)8364)>0);
    int p=pText.length();
    char c;
    for(int i=0;i<p;i++) {
      c=pText.charAt(i);
      if (c == '+') break;
      if (c == '9'){
        pText=pText.substring(0,i)+""+pText.substring(i);
        break;
      }
    }
    titleLayout.setMask(pText);
    return titleLayout;
  }
  public final void setSubtitle(String pSubtitle)
  {
    this.subtitle	= pSubtitle;
  }
  public final String getCaption()
  {
    return caption;
  }
  /**
   * Colour and font getters in this class follow one rule: a null field yields the library
   * default, so setting null restores the default appearance.
   */
  public final ColorValue getLegendColor()
  {
    return legendColor == null ? CellBorderStyle.getDefaultColor() : legendColor;
  }
  public final void setXColor(ColorValue pXColor)
  {
	  xColor = pXColor;
  }
  /**
   * Maps a date unit to its caption. A unit matching none of the cases gets an empty string.
   */
  public final String getLabel(DateUnit pUnit)
  {
    switch (pUnit)
    {
      case YEAR :
        return yearLabel;
      case MONTH :
        return monthLabel;
      case DAY :
        return dayLabel;
      case HOUR :
        return hourLabel;
      case MINUTE :
        return minuteLabel;
      case SECOND :
        return secondLabel;
      case MILLISECOND :
        return millisecondLabel;
    }
    return ""; //$NON-NLS-1$
  }
  /**
   * Clears these nine fields and no others. The colour and font getters among them return their
   * defaults afterwards, while border, gridPen and format read back as null.
   */
  public void reset()
  {
	  format	= null;
	  border = null;
	  axisFont = null;
	  xColor = null;
	  gridPen = null;
	  footerFont = null;
	  backgroundColor = null;
	  foregroundColor = null;
	  lineColor = null;
  }

  public final ColorValue getFillColor()
  {
    return fillColor == null ? CellBorderStyle.getDefaultBackgroundColor() : fillColor;
  }

  /**
   * Object.clone gives a shallow copy, so fonts, colours, rects, masks and colorIndexes stay
   * shared with this instance. Only the sample deque is duplicated.
   */
  public final ChartSettings copy() {
    try {
      ChartSettings lCopy = (ChartSettings)clone();
      if (samples!=null) {
        // Without this copy, setSampleValue on the copy would change this instance's samples too.
        lCopy.samples = samples.copy();
      }
      return lCopy;
    }
    catch (CloneNotSupportedException e) {
      DebugChecks.logError(STRINGS[0], e);
    }
    // Reached only if clone throws. Since the class implements Cloneable that does not happen
    // here, but if it did the caller would get this same instance back.
    return this;
  }
  public final void setGridColor(ColorValue pGridColor)
  {
	  gridColor = pGridColor;
  }

  /**
   * Stores one per-sample integer read back by getSampleValue. The deque is created on the first
   * call and reused afterwards.
   */
  public final void setSampleValue(int pIndex, int pValue)
  {
    // A negative index writes to its positive twin, so setSampleValue(-3, v) and setSampleValue(3,
    // v) hit the same slot.
    pIndex = Math.abs(pIndex);
    if (samples==null) {
      // Initial capacity comes from the first index written, for example 5 for index 4.
      samples = new IntDeque(pIndex+1);
    }
    samples.setAt(pValue, pIndex);
  }
  /**
   * Counterpart of getLabel. A unit that matches none of the cases leaves every label unchanged.
   */
  public final void setLabel(DateUnit pUnit,String pLabel)
  {
    switch (pUnit)
    {
      case YEAR :
      {
        yearLabel	= pLabel;
      }
      break;
      case MONTH :
      {
        monthLabel	= pLabel;
      }
      break;
      case DAY :
      {
        dayLabel	= pLabel;
      }
      break;
      case HOUR :
      {
        hourLabel	= pLabel;
      }
      break;
      case MINUTE :
      {
        minuteLabel	= pLabel;
      }
      break;
      case SECOND :
      {
        secondLabel	= pLabel;
      }
      break;
      case MILLISECOND :
      {
        millisecondLabel	= pLabel;
      }
      default :
    }
  }
  /**
   * True for Y and Y2 when visible is set, and for EMPTY and Z when labelVisible is set. Any other
   * axis type gets false.
   */
  public final boolean isVisibleFor(SeriesAxis pAxis)
  {
    boolean lResult = false;
    
    switch (pAxis.getType())
    {
      case Y :
      case Y2 :
      {
    	lResult = visible;
      }
      break;
      case EMPTY :
      case Z :
      {
    	lResult = labelVisible;
      }
    }
    return lResult;
  }
  public final void setAxisFont(FontDescriptor pAxisFont)
  {
	  axisFont = pAxisFont;
  }
  public final void setMarkerColor(ColorValue pMarkerColor)
  {
    markerColor = pMarkerColor;
  }
  
  public final ColorValue getLineColor()
  {
    return lineColor == null ? CellBorderStyle.getDefaultColor() : lineColor;
  }
  /**
   * True only when bits 31 to 63 are all zero. The constructor sets bit 38, so this stays false
   * until that bit is cleared through setFlag or setFlagsMasked.
   */
  public final boolean hasHighFlagsClear()
  {
    return (flags & ~0x7fffffffL) == 0;
  }
  /**
   * Returns bits 20–21 in place (mask 0x300000). With only bit 21 set the result is 2097152, not
   * 2.
   */
  public final int getStyleBits()
  {
    return (int)(flags & 3145728L & 0xFFFFFFFFL);
  }
  public final void setValueFont(FontDescriptor pValueFont)
  {
    valueFont = pValueFont;
  }
  public final void setLineColor(ColorValue pLineColor)
  {
	  lineColor	= pLineColor;
  }
  public final void setVisible(boolean pVisible)
  {
    visible = pVisible;
  }
  public final void setTooltip(String pTooltip)
  {
    if (!StringUtils.isEmpty(pTooltip)) {
      tooltipLayout	= createLayout(pTooltip);
    }
  }

  public final void setChartMode(ChartMode pChartMode)
  {
    chartMode = pChartMode;
  }

  public final boolean isAutoScale()
  {
    return autoScale;
  }
  public final double getOffset()
  {
    return offset;
  }
  public final DateUnit getDateUnit()
  {
    return dateUnit;
  }
  public final void setChartType(ChartType pType)
  {
    chartType = pType;
  }
  public final void setInnerRadius(double pInnerRadius)
  {
    innerRadius	= pInnerRadius;
  }
  /**
   * Indexes outside the deque, and stored zeros, both fall back to barGap. With samples [0, 7] and
   * barGap 3: index 1 gives 7, index 0 gives 3, and index 9 or -1 gives 3.
   */
  public final int getSampleValue(int pIndex)
  {
    int lValue = 0;
    if (samples!=null && pIndex>=0 && pIndex<samples.size()) {
      lValue = samples.get(pIndex);
    }
    return (lValue == 0 ? getBarGapValue() : lValue);
  }

  /**
   * Sets the given bits when pAdd is true and clears them otherwise. Bits outside pFlag are kept.
   */
  public final void setFlag(long pFlag,boolean pAdd) {
    if (pAdd) {
      flags |= pFlag;
    }
    else {
      flags &= ~pFlag;
    }
  }

  public final void setMinScale(double pMinScale) {
	  minScale = pMinScale;
  }
  public final void setBarGap(int pBarGap)
  {
    barGap = pBarGap;
  }
  public final boolean hasSeriesFlag()
  {
    return (flags & 0x10000) > 0;
  }

  public final FontDescriptor getLegendFont()
  {
    return legendFont == null ? SystemFont.getDefault() : legendFont;
  }

  public final boolean hasFlag40()
  {
    return (flags & 64) > 0;
  }
  /**
   * Values of zero, negative values and NaN all become -2E09, since NaN > 0 is false. This value
   * is what getMinimum returns for EMPTY and Z axes.
   */
  public final void setSpacing(double pSpacing)
  {
	  spacing	= pSpacing > 0  ? pSpacing : -2E09;
  }
  
  public final boolean hasFlag20()
  {
    return (flags & 32) > 0;
  }

  public final FontDescriptor getValueFont()
  {
    return valueFont == null ? SystemFont.getDefault() : valueFont;
  }

  /**
   * Returns bits 14–15 (0xC000) for EMPTY/Z and bits 12–13 (0x3000) for Y/Y2, left in place. For
   * example, bit 13 set on a Y axis returns 8192.
   */
  public final int getStyleMask(SeriesAxis pAxis)
  {
    switch (pAxis.getType())
    {
      case EMPTY :
      case Z :
      {
        return (int)(flags & 49152L & 0xFFFFFFFFL);
      }
      case Y2 :
      case Y :
      {
        return (int)(flags & 12288L & 0xFFFFFFFFL);
      }
      default :
    }
    // An unexpected axis type is reported through DebugChecks.fail and then treated like Y/Y2.
    DebugChecks.fail(STRINGS[1]);
    return (int)(flags & 12288L & 0xFFFFFFFFL);
  }

  public final ColorValue getXColor()
  {
    return xColor == null ? CellBorderStyle.getDefaultColor() : xColor;
  }

  /**
   * Clamps to at least 1, so setDateStep(0) or setDateStep(-5) stores 1, while 3 stays 3.
   */
  public final void setDateStep(int pDateStep)
  {
    dateStep = Math.max(1, pDateStep);
  }

  public final boolean hasFlag40000()
  {
    return (flags & 262144) > 0;
  }
  /**
   * True when bit 24 or bit 25 is set; hasFlag1000000 and hasFlag2000000 test each bit on its own.
   */
  public final boolean hasRangeFlag()
  {
    return (flags & 33554432) > 0 || (flags & 16777216) > 0;
  }
  public final NumericMask getTitleLayout()
  {
    return titleLayout;
  }
  /**
   * Bits 8–10 in place, so the result is a multiple of 256 between 0 and 1792.
   */
  public final int getStyleBitsB()
  {
    return (int)(flags & 1792L & 0xFFFFFFFFL);
  }
  /**
   * Bits 22–23 in place (mask 0xC00000).
   */
  public final int getStyleBitsC()
  {
    return (int)(flags & 12582912L & 0xFFFFFFFFL);
  }
  public final boolean hasFlag10000000()
  {
    return (flags & 268435456L) > 0L;
  }
  /**
   * The lower bound depends on the axis: EMPTY/Z read spacing, Y/Y2 read minimum, and any other
   * type gets 0. Either field may hold the -2E09 "automatic" marker.
   */
  public final double getMinimum(SeriesAxis pAxis)
  {
    switch (pAxis.getType())
    {
      case EMPTY :
      case Z :
      {
        return spacing;
      }
      case Y :
      case Y2 :
      {
        return minimum;
      }
      default :
    }
    return 0;
  }
  public final ColorValue getShadowColor()
  {
    return shadowColor == null ? CellBorderStyle.getDefaultColor() : shadowColor;
  }

  public final boolean isFlagsEmpty()
  {
    return (flags & 0L) == 0;
  }

  public final void setOuterRadius(double pOuterRadius)
  {
    outerRadius = pOuterRadius;
  }

  public final boolean hasFlag20000()
  {
    return (flags & 131072) > 0;
  }

  public final ColorValue getGridColor()
  {
    return gridColor == null ? CellBorderStyle.getDefaultColor() : gridColor;
  }
  public final boolean hasFlag1000000()
  {
    return (flags & 16777216) > 0;
  }

  /**
   * Y reads defaultLabel, Z reads yLabel, EMPTY reads emptyLabel, and Y2 always gets an empty
   * string. An unexpected type is reported and then falls back to defaultLabel.
   */
  public final String getLabelText(SeriesAxis pAxis) {
    switch (pAxis.getType())
    {
      case Y :
        return defaultLabel;
      case Y2 :
        return ""; //$NON-NLS-1$
      case Z :
        return yLabel;
      case EMPTY :
        return emptyLabel;
      default :
    }
    DebugChecks.fail(STRINGS[1]);
    return defaultLabel;
  }

  public final boolean hasFlag80000()
  {
    return (flags & 524288) > 0;
  }

  public final int getMaxPoints()
  {
    return maxPoints;
  }
  public final void setCaption(String pCaption)
  {
	  caption = pCaption;
  }
  /**
   * Empty or null text keeps the previous title layout, so this setter cannot clear it; setTooltip
   * and setSubtitleLayout behave the same way.
   */
  public final void setTitle(String pTitle)
  {
    if (!StringUtils.isEmpty(pTitle)) {
      titleLayout	= createLayout(pTitle);
    }
  }
  public final boolean hasFlag2000000()
  {
    return (flags & 33554432) > 0;
  }
  public final void setLabelVisible(boolean pLabelVisible)
  {
    labelVisible = pLabelVisible;
  }
  public final void setDefaultLabel(String pDefautLabel)
  {
    defaultLabel = pDefautLabel;
  }
  
  public final boolean hasFlag8000000()
  {
    return (flags & 134217728) > 0;
  }
  
  public final int getTickCount()
  {
    return tickCount;
  }
  
  public final void setLegendFont(FontDescriptor pLegendFont)
  {
    legendFont = pLegendFont;
  }
  public final boolean hasFlag4000000000()
  {
    return (flags & 274877906944L) > 0;
  }
  /**
   * Only ever sets bits. Clearing needs setFlag(..., false) or setFlagsMasked.
   */
  public final void addFlags(long pFlag) {
	  flags |= pFlag;
  }
  public final boolean hasFlag80()
  {
    return (flags & 128) > 0;
  }
  public final FontDescriptor getSubtitleFont()
  {
    return subtitleFont == null ? SystemFont.getDefault() : subtitleFont;
  }
  public final void setYLabel(String pYLabel) {
	  yLabel = pYLabel;
  }
  public final int getPrecision()
  {
    return precision;
  }
  /**
   * Applies the same rule as setSpacing: 2.5 is stored, while 0 or -1 becomes -2E09.
   */
  public final void setSpacingValue(double pSpacing) {
	  spacing = pSpacing > 0  ? pSpacing : -2E09;
  }
  public final double getOuterRadius()
  {
    return outerRadius;
  }

  public final void setDataColor(ColorValue pDataColor) {
    dataColor = pDataColor;
  }
  public final int[] getColorIndexes()
  {
    return colorIndexes;
  }
  
  public final ColorValue getMarkerColor()
  {
    return markerColor == null ? CellBorderStyle.getDefaultColor() : markerColor;
  }
  public final int getGroupIndex()
  {
    return groupIndex;
  }
  public final int getBarGapValue()
  {
    return barGap;
  }
  public final void setOffset(double pOffset) {
	  offset = pOffset;
  }
  public final NumericMask getSubtitleLayout()
  {
    return subtitleLayout;
  }
  public final ColorValue getBackgroundColor()
  {
    return backgroundColor == null ? CellBorderStyle.getDefaultBackgroundColor() : backgroundColor;
  }
  /**
   * Writes shadowColor, so the value comes back through getShadowColor, and getFillColor is
   * unaffected.
   */
  public final void setFillColorDefault(ColorValue pFillColor)
  {
    shadowColor = pFillColor;
  }
  
  public final boolean hasFlag4000000()
  {
    return (flags & 67108864) > 0;
  }

  public final IntRect getGridPen()
  {
    return gridPen;
  }
  public final void setSeriesIndex(int pSeriesIndex) {
	  seriesIndex = pSeriesIndex;
  }
  public final void setBackgroundColor(ColorValue pBackgroundColor)
  {
    backgroundColor = pBackgroundColor;
  }
  public final void setFillColor(ColorValue pFillColor)
  {
	  fillColor	= pFillColor;
  }
  
  public final void setStartTime(long pStartTime)
  {
    startTime = pStartTime;
  }
  public final void setGridPen(IntRect pGridPen)
  {
    gridPen = pGridPen;
  }
  public final boolean hasFlag40000000()
  {
    return (flags & 1073741824) > 0;
  }
  public final void setColorIndexes(int[] pColorIndexes)
  {
    colorIndexes = pColorIndexes;
  }
  public final void setPrecision(int pPecision)
  {
    precision = pPecision;
  }
  public final void setSubtitleLayout(String pSubtitleLayout) {
    if (!StringUtils.isEmpty(pSubtitleLayout)) {
      subtitleLayout	= createLayout(pSubtitleLayout);
    }
  }
  public final void setFooterFont(FontDescriptor pFooterFont)
  {
    footerFont = pFooterFont;
  }
  /**
   * Seeds the default flag bits 18 (0x40000) and 38 (0x4000000000). The constructor calls it
   * before any setter can run.
   */
  private final void initFlags()
  {
    addFlags(262144L);
    addFlags(274877906944L);
  }
  public final void setNote(String pNote)
  {
    note	= pNote;
  }
  public final IntRect getBorder()
  {
    return border;
  }

  public final FontDescriptor getFooterFontValue()
  {
    return footerFont == null ? SystemFont.getDefault() : footerFont;
  }

  public final String getNote()
  {
	  return note;
  }
  public final void setEmptyLabel(String pEmptyLabel)
  {
	  emptyLabel = pEmptyLabel;
  }
  public final boolean hasFlag100000000()
  {
    return (flags & 4294967296L) > 0;
  }
  public final void setFormat(String pFormat)
  {
	format = pFormat;
  }

  public final double getInnerRadius()
  {
    return innerRadius;
  }
  
  public final int getSeriesIndex()
  {
    return seriesIndex;
  }
  public final int getDateStep()
  {
    return dateStep;
  }
  public final boolean hasFlag20000000()
  {
    return (flags & 0x20000000L) > 0;
  }
  public final ChartType getChartType()
  {
    return chartType;
  }
  public final ColorValue getForegroundColor()
  {
    return foregroundColor == null ? CellBorderStyle.getDefaultForegroundColor() : foregroundColor;
  }
  public final String getFormat()
  {
    return format;
  }
  public final void setMaxScale(double pMaxScale)
  {
    maxScale = pMaxScale;
  }
  public final void setMaxPoints(int pMaxPoints)
  {
    maxPoints	= pMaxPoints;
  }
  public final ChartMode getChartMode()
  {
    return chartMode;
  }
  public final boolean isFlagsZero()
  {
    return (flags & 0L) == 0;
  }
  public final NumericMask getTooltipLayout()
  {
    return tooltipLayout;
  }

  /**
   * Bits 0–4, giving a value from 0 to 31.
   */
  public final int getFlagLow5()
  {
    return (int)(flags & 31L & 0xFFFFFFFFL);
  }
  /**
   * setMinimum(5) stores 5, while setMinimum(0) or a negative value stores -2E09, which getMinimum
   * then returns for Y and Y2.
   */
  public final void setMinimum(double pMinimum)
  {
	  minimum = pMinimum > 0 ? pMinimum : -2E09;
  }
  
  public final FontDescriptor getAxisFont()
  {
    return axisFont == null ? SystemFont.getDefault() : axisFont;
  }
  public final void setAutoScale(boolean pAutoScale)
  {
    autoScale = pAutoScale;
  }
  public final void setHeight(double pHeight)
  {
    height = pHeight;
  }
  public final void setGroupIndex(int pGroupIndex)
  {
    groupIndex = pGroupIndex;
  }
  /**
   * Clears the bits in pMask, then ORs in pFlags; bits of pFlags outside the mask are added too.
   * With flags=1010b, pMask=0011b and pFlags=0001b the result is 1001b.
   */
  public final void setFlagsMasked(long pFlags,long pMask)
  {
    flags = (pFlags | (flags & ~pMask));
  }
  public final boolean hasFlag200000000()
  {
    return (flags & 8589934592L) > 0;
  }
  public final void setLegendColor(ColorValue pLegendColor)
  {
    legendColor	= pLegendColor;
  }
  public final void setSubtitleFont(FontDescriptor pSubtitleFont)
  {
    subtitleFont = pSubtitleFont;
  }
  public final void setBorder(IntRect pBorder)
  {
    border = pBorder;
  }
  public final double getMaxScale()
  {
    return maxScale;
  }
  public final void setDateUnit(DateUnit pDateUnit)
  {
    dateUnit = pDateUnit;
  }
  public final double getMinScale()
  {
    return minScale;
  }
  public final long getStartTime()
  {
    return startTime;
  }
  public final ColorValue getDataColorValue()
  {
    return dataColor == null ? CellBorderStyle.getDefaultColor() : dataColor;
  }
  public final String getSubtitle()
  {
    return subtitle;
  }

public final double getHeight() {
	return height;
}

  // Stored strings are XOR-masked with a repeating 5-value key.
  private static String xorChars(char[] pChars)
  {
    int length = pChars.length;
    for (int i = 0; length > i; i++) {
      char c = pChars[i];
      int key;
      switch (i % 5) {
        case 0 :
          key = 5;
          break;
        case 1 :
          key = 55;
          break;
        case 2 :
          key = 18;
          break;
        case 3 :
          key = 86;
          break;
        default :
          key = 1;
      }
      // The key is chosen by i % 5, so character 5 reuses the key of character 0, and the array
      // passed in is overwritten in place.
      pChars[i] = (char) (c ^ key);
    }
    // Interning makes equal results share one String instance.
    return new String(pChars).intern();
  }

  private static char[] toCharArray(String pText)
  {
    // String.toCharArray returns a new array, so the in-place edits in xorChars never touch the
    // literal.
    char[] lChars = pText.toCharArray();
    // Only a one-character text gets its low bit flipped here, before xorChars runs; other lengths
    // pass through unchanged.
    if (lChars.length == 1) {
      lChars[0] ^= 1;
    }
    return lChars;
  }

  // Réglages que le champ graphe donne et que le dessin lit : bornes, pas et titres des axes, échelle temporelle,
  // masques, formats des bulles, couleurs et polices des éléments, géométrie des secteurs et des barres.

  private double xMin = Double.NaN, xMax = Double.NaN, xStep = Double.NaN;
  /**
   * NaN means the bound or step is not fixed. The setters accept any value, so passing NaN unsets
   * an entry again.
   */
  private double yMin = Double.NaN, yMax = Double.NaN, yStep = Double.NaN;
  private double y2Min = Double.NaN, y2Max = Double.NaN, y2Step = Double.NaN;
  private String xAxisTitle = null, yAxisTitle = null, y2AxisTitle = null;
  private boolean xAxisVisible = true, yAxisVisible = true;
  private boolean timeScale = false;
  private int timeScaleType = 0;
  private long timeScaleInterval = 0;
  private String valueMask = null, percentMask = null, axisLabelMask = null;
  private String tooltipCategoryFormat = null, tooltipSeriesFormat = null, tooltipValueFormat = null;
  private ColorValue axisColor = null, legendBackgroundColor = null, legendBorderColor = null;
  private ColorValue titleColor = null, categoryAxisColor = null, valueAxisColor = null, labelColor = null;
  private FontDescriptor titleFont = null, categoryAxisFont = null;
  /**
   * Defaults are full opacity (100), start angle 0, no donut hole, line thickness 1 and no bar
   * spacing.
   */
  private int opacity = 100, startAngle = 0, donutHoleSize = 0, lineThickness = 1, barSpacing = 0;
  private IntRect titlePosition = null, legendPosition = null;

  public final void setXMin(double v) { xMin = v; }
  public final void setXMax(double v) { xMax = v; }
  public final void setXStep(double v) { xStep = v; }
  public final void setYMin(double v) { yMin = v; }
  public final void setYMax(double v) { yMax = v; }
  public final void setYStep(double v) { yStep = v; }
  public final void setY2Min(double v) { y2Min = v; }
  public final void setY2Max(double v) { y2Max = v; }
  public final void setY2Step(double v) { y2Step = v; }

  /**
   * Bornes et pas fixés pour l'axe : {min, max, pas}, NaN (ou -2000000000, automatique) pour ce qui n'est pas fixé ;
   * <code>null</code> pour un axe sans réglage.
   */
  public final double[] getAxisBounds(AxisType axe)
  {
    // Each call builds a new array, so a caller that edits it does not change the stored bounds.
    switch (axe)
    {
      case X :
        return new double[] {xMin, xMax, xStep};
      case Y :
        return new double[] {yMin, yMax, yStep};
      case Y2 :
        return new double[] {y2Min, y2Max, y2Step};
      default :
        return null;
    }
  }

  public final void setXAxisTitle(String t) { xAxisTitle = t; }
  public final void setYAxisTitle(String t) { yAxisTitle = t; }
  public final void setY2AxisTitle(String t) { y2AxisTitle = t; }
  public final String getXAxisTitle() { return xAxisTitle; }
  public final String getYAxisTitle() { return yAxisTitle; }
  public final String getY2AxisTitle() { return y2AxisTitle; }
  public final void setXAxisVisible(boolean v) { xAxisVisible = v; }
  public final void setYAxisVisible(boolean v) { yAxisVisible = v; }
  public final boolean isXAxisVisible() { return xAxisVisible; }
  public final boolean isYAxisVisible() { return yAxisVisible; }

  public final void setTimeScaleEnabled(boolean v) { timeScale = v; }
  public final boolean isTimeScale() { return timeScale; }
  public final void setTimeScaleType(int v) { timeScaleType = v; }
  public final void setTimeScaleInterval(long v) { timeScaleInterval = v; }

  public final void setValueMask(String m) { valueMask = m; }
  public final String getValueMask() { return valueMask; }
  public final void setPercentMask(String m) { percentMask = m; }
  public final String getPercentMask() { return percentMask; }
  public final void setAxisLabelMask(String m) { axisLabelMask = m; }
  public final String getAxisLabelMask() { return axisLabelMask; }

  public final void setTooltipCategoryFormat(String f) { tooltipCategoryFormat = f; }
  public final void setTooltipSeriesFormat(String f) { tooltipSeriesFormat = f; }
  public final void setTooltipValueFormat(String f) { tooltipValueFormat = f; }
  public final String getTooltipCategoryFormat() { return tooltipCategoryFormat; }
  public final String getTooltipSeriesFormat() { return tooltipSeriesFormat; }
  public final String getTooltipValueFormat() { return tooltipValueFormat; }

  public final void setAxisColor(ColorValue c) { axisColor = c; }
  /**
   * Same null fallback as the other getters: axis, border, title and label colours default to
   * CellBorderStyle.getDefaultColor, and the legend background to the default background colour.
   */
  public final ColorValue getAxisColor() { return axisColor == null ? CellBorderStyle.getDefaultColor() : axisColor; }
  public final void setLegendBackgroundColor(ColorValue c) { legendBackgroundColor = c; }
  public final ColorValue getLegendBackgroundColor() { return legendBackgroundColor == null ? CellBorderStyle.getDefaultBackgroundColor() : legendBackgroundColor; }
  public final void setLegendBorderColor(ColorValue c) { legendBorderColor = c; }
  public final ColorValue getLegendBorderColor() { return legendBorderColor == null ? CellBorderStyle.getDefaultColor() : legendBorderColor; }
  public final void setTitleColor(ColorValue c) { titleColor = c; }
  public final ColorValue getTitleColor() { return titleColor == null ? CellBorderStyle.getDefaultColor() : titleColor; }
  public final void setCategoryAxisColor(ColorValue c) { categoryAxisColor = c; }
  public final ColorValue getCategoryAxisColor() { return categoryAxisColor == null ? CellBorderStyle.getDefaultColor() : categoryAxisColor; }
  public final void setValueAxisColor(ColorValue c) { valueAxisColor = c; }
  public final ColorValue getValueAxisColor() { return valueAxisColor == null ? CellBorderStyle.getDefaultColor() : valueAxisColor; }
  public final void setLabelColor(ColorValue c) { labelColor = c; }
  public final ColorValue getLabelColor() { return labelColor == null ? CellBorderStyle.getDefaultColor() : labelColor; }
  public final void setTitleFont(FontDescriptor f) { titleFont = f; }
  public final FontDescriptor getTitleFont() { return titleFont == null ? SystemFont.getDefault() : titleFont; }
  public final void setCategoryAxisFont(FontDescriptor f) { categoryAxisFont = f; }
  public final FontDescriptor getCategoryAxisFont() { return categoryAxisFont == null ? SystemFont.getDefault() : categoryAxisFont; }

  public final void setOpacity(int v) { opacity = v; }
  public final int getOpacity() { return opacity; }
  public final void setStartAngle(int v) { startAngle = v; }
  public final int getStartAngle() { return startAngle; }
  public final void setDonutHoleSize(int v) { donutHoleSize = v; }
  public final int getDonutHoleSize() { return donutHoleSize; }
  public final void setLineThickness(int v) { lineThickness = v; }
  public final void setBarSpacing(int v) { barSpacing = v; }
  public final int getBarSpacing() { return barSpacing; }
  public final void setTitlePosition(IntRect r) { titlePosition = r; }
  public final void setLegendPosition(IntRect r) { legendPosition = r; }
  public final IntRect getTitlePosition() { return titlePosition; }
  public final IntRect getLegendPosition() { return legendPosition; }

  /** Libère les réglages qui tiennent des objets. */
  public final void release()
  {
    samples = null;
    colorIndexes = null;
  }
}
