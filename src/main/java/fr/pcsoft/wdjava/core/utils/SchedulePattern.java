package fr.pcsoft.wdjava.core.utils;

import java.text.ParseException;
import java.util.BitSet;

/**
 * Motif de répétition : secondes, minutes, heures, jours du mois, mois (1 à 12) et jours de la semaine (0 à 6),
 * séparés chacun par une espace. Chaque champ est *, une valeur, un intervalle a-b, un pas (*&#47;n, a-b/n) ou une liste
 * de ces formes séparées par des virgules ; les champs vides, et ceux absents en fin de motif, valent *.
 */
public final class SchedulePattern
{
	private static final int[] MIN = {0, 0, 0, 1, 1, 0};
	private static final int[] MAX = {59, 59, 23, 31, 12, 6};

	private final BitSet[] fields = new BitSet[MIN.length];

	private SchedulePattern()
	{
	}

	public static boolean isValid(String pattern)
	{
		try
		{
			parse(pattern);
			return true;
		}
		catch(ParseException e)
		{
			return false;
		}
	}

	public static SchedulePattern parse(String pattern) throws ParseException
	{
		String text = pattern == null ? "" : pattern.trim();
		String[] parts = text.length() == 0 ? new String[0] : text.split(" ", -1);
		if(parts.length > MIN.length)
			throw new ParseException(pattern, 0);
		SchedulePattern result = new SchedulePattern();
		for(int i = 0; i < MIN.length; i++)
			result.fields[i] = parseField(i < parts.length && parts[i].length() > 0 ? parts[i] : "*", MIN[i], MAX[i], pattern);
		return result;
	}

	private static BitSet parseField(String field, int min, int max, String pattern) throws ParseException
	{
		BitSet set = new BitSet(max + 1);
		for(String item : field.split(",", -1))
		{
			int step = 1;
			int slash = item.indexOf('/');
			if(slash >= 0)
			{
				step = toInt(item.substring(slash + 1), pattern);
				if(step <= 0)
					throw new ParseException(pattern, 0);
				item = item.substring(0, slash);
			}
			int from;
			int to;
			if(item.equals("*"))
			{
				from = min;
				to = max;
			}
			else
			{
				int dash = item.indexOf('-', 1);
				from = toInt(dash > 0 ? item.substring(0, dash) : item, pattern);
				to = dash > 0 ? toInt(item.substring(dash + 1), pattern) : (slash >= 0 ? max : from);
			}
			if(from < min || to > max || from > to)
				throw new ParseException(pattern, 0);
			for(int v = from; v <= to; v += step)
				set.set(v);
		}
		return set;
	}

	private static int toInt(String s, String pattern) throws ParseException
	{
		try
		{
			return Integer.parseInt(s);
		}
		catch(NumberFormatException e)
		{
			throw new ParseException(pattern, 0);
		}
	}

	private java.util.TimeZone timeZone = java.util.TimeZone.getDefault();

	/** The time zone in which {@link #computeNext(java.util.Date)} reads the fields. */
	public void setTimeZone(java.util.TimeZone timeZone)
	{
		this.timeZone = timeZone;
	}

	/**
	 * @return the first second after the given date that the pattern matches, or null when none comes within five years.
	 */
	public java.util.Date computeNext(java.util.Date after)
	{
		java.util.Calendar c = java.util.Calendar.getInstance(timeZone);
		c.setTime(after);
		c.set(java.util.Calendar.MILLISECOND, 0);
		c.add(java.util.Calendar.SECOND, 1);
		int lastYear = c.get(java.util.Calendar.YEAR) + 5;
		while(c.get(java.util.Calendar.YEAR) <= lastYear)
		{
			if(!fields[4].get(c.get(java.util.Calendar.MONTH) + 1))
			{
				c.add(java.util.Calendar.MONTH, 1);
				c.set(java.util.Calendar.DAY_OF_MONTH, 1);
				startOf(c, java.util.Calendar.HOUR_OF_DAY);
			}
			else if(!fields[3].get(c.get(java.util.Calendar.DAY_OF_MONTH)) || !fields[5].get(c.get(java.util.Calendar.DAY_OF_WEEK) - 1))
			{
				c.add(java.util.Calendar.DAY_OF_MONTH, 1);
				startOf(c, java.util.Calendar.HOUR_OF_DAY);
			}
			else if(!fields[2].get(c.get(java.util.Calendar.HOUR_OF_DAY)))
			{
				c.add(java.util.Calendar.HOUR_OF_DAY, 1);
				startOf(c, java.util.Calendar.MINUTE);
			}
			else if(!fields[1].get(c.get(java.util.Calendar.MINUTE)))
			{
				c.add(java.util.Calendar.MINUTE, 1);
				startOf(c, java.util.Calendar.SECOND);
			}
			else if(!fields[0].get(c.get(java.util.Calendar.SECOND)))
				c.add(java.util.Calendar.SECOND, 1);
			else
				return c.getTime();
		}
		return null;
	}

	/** Sets the given field and the smaller ones to zero. */
	private static void startOf(java.util.Calendar c, int field)
	{
		if(field == java.util.Calendar.HOUR_OF_DAY)
			c.set(java.util.Calendar.HOUR_OF_DAY, 0);
		if(field != java.util.Calendar.SECOND)
			c.set(java.util.Calendar.MINUTE, 0);
		c.set(java.util.Calendar.SECOND, 0);
	}
}
