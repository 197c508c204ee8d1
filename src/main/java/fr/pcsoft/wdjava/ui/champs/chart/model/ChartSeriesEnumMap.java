/*
 * Builds two lookup tables indexed by AxisType ordinal. One maps the axis constants to case
 * numbers 1 to 5, and the other maps the time constants to 1 to 4. Every other slot stays 0. Each
 * assignment sits in its own try, so a constant that raises NoSuchFieldError leaves its slot at 0
 * instead of failing class initialization.
 */
package fr.pcsoft.wdjava.ui.champs.chart.model;

import fr.pcsoft.wdjava.ui.champs.chart.axis.AxisType;

/**
 * Class utilisee pour synchroniser les enums. 
 */
class ChartSeriesEnumMap
{
	/**
	 * Sized by the current enum count, so any ordinal can be used as an index. A value of 0 means
	 * no case number was assigned.
	 */
	static final int[] axisTypeOrdinals=new int[AxisType.values().length];
	static
	{
		try
		{
			axisTypeOrdinals[AxisType.X.ordinal()]=1;
		}
		catch (NoSuchFieldError ignored)
		{
		}
	}
	static
	{
		try
		{
			axisTypeOrdinals[AxisType.X2.ordinal()]=2;
		}
		catch (NoSuchFieldError ignored)
		{
		}
	}
	static
	{
		try
		{
			axisTypeOrdinals[AxisType.Y.ordinal()]=3;
		}
		catch (NoSuchFieldError ignored)
		{
		}
	}
	static
	{
		try
		{
			axisTypeOrdinals[AxisType.Y2.ordinal()]=4;
		}
		catch (NoSuchFieldError ignored)
		{
		}
	}
	static
	{
		try
		{
			axisTypeOrdinals[AxisType.RADAR.ordinal()]=5;
		}
		catch (NoSuchFieldError ignored)
		{
		}
	}
	/**
	 * Same layout as axisTypeOrdinals, covering only the date and time kinds. Index it with
	 * AxisType.ordinal().
	 */
	static final int[] timeTypeOrdinals=new int[AxisType.values().length];
	static
	{
		try
		{
			timeTypeOrdinals[AxisType.DATE.ordinal()]=1;
		}
		catch (NoSuchFieldError ignored)
		{
		}
	}
	static
	{
		try
		{
			timeTypeOrdinals[AxisType.TIME.ordinal()]=2;
		}
		catch (NoSuchFieldError ignored)
		{
		}
	}
	static
	{
		try
		{
			timeTypeOrdinals[AxisType.DATETIME.ordinal()]=3;
		}
		catch (NoSuchFieldError ignored)
		{
		}
	}
	static
	{
		try
		{
			timeTypeOrdinals[AxisType.DURATION.ordinal()]=4;
		}
		catch (NoSuchFieldError ignored)
		{
		}
	}
}
