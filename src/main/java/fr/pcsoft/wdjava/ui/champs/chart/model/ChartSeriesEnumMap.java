package fr.pcsoft.wdjava.ui.champs.chart.model;

import fr.pcsoft.wdjava.ui.champs.chart.axis.AxisType;
import fr.pcsoft.wdjava.ui.champs.chart.format.ValueType;

/**
 * Class utilisee pour synchroniser les enums. 
 */
class ChartSeriesEnumMap
{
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
	static final int[] timeTypeOrdinals=new int[ValueType.values().length];
	static
	{
		try
		{
			timeTypeOrdinals[ValueType.DATE.ordinal()]=1;
		}
		catch (NoSuchFieldError ignored)
		{
		}
	}
	static
	{
		try
		{
			timeTypeOrdinals[ValueType.TIME.ordinal()]=2;
		}
		catch (NoSuchFieldError ignored)
		{
		}
	}
	static
	{
		try
		{
			timeTypeOrdinals[ValueType.DATETIME.ordinal()]=3;
		}
		catch (NoSuchFieldError ignored)
		{
		}
	}
	static
	{
		try
		{
			timeTypeOrdinals[ValueType.DURATION.ordinal()]=4;
		}
		catch (NoSuchFieldError ignored)
		{
		}
	}
}
