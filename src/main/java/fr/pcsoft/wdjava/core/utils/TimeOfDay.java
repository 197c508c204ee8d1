package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.DataConversions;

public class TimeOfDay
	implements Comparable
{
	private int	packed	= 0;

	public TimeOfDay()
	{
	}

	public TimeOfDay(int nMinOfDay)
	{
		if (nMinOfDay >= 24 * 60)
		{
			if (nMinOfDay == 24 * 60)
				packed = 0;
			else
				// On est au delà de la journée : 23:59:59
				packed = 23 | (59 << 8) | (59 << 16);
		}
		else
		{
			byte nHours = (byte) (nMinOfDay / 60);
			byte nMinutes = (byte) (nMinOfDay % 60);
			packed = ((nHours & 0xff) | (((nMinutes) & 0xff) << 8));
		}
	}

	public TimeOfDay(int nHours, int nMinutes, int nSeconds)
	{
		packed = ((nHours & 0xff) | ((nMinutes & 0xff) << 8) | ((nSeconds & 0xffff) << 16));
	}

	public final byte hours()
	{
		return (byte) (packed & 0xff);
	}

	public final byte minutes()
	{
		return (byte) ((packed >> 8) & 0xff);
	}

	public final short seconds()
	{
		return (short) ((packed >> 16) & 0xffff);
	}

	public final int toMinutes()
	{
		return hours() * 60 + minutes();
	}

	public final int minutesBetween(TimeOfDay tod)
	{
		return toMinutes() - tod.toMinutes();
	}

	@Override
	public int hashCode()
	{
		return packed;
	}

	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof TimeOfDay ? sameTime((TimeOfDay) obj) : super.equals(obj);
	}

	public boolean sameTime(TimeOfDay tod)
	{
		if (tod == null)
			return false;
		return seconds() == tod.seconds() && minutes() == tod.minutes() && hours() == tod.hours();
	}

	/**
	 * retourne true si l'heure courante est strictement supérieure à <i>tod</i>
	 * <br>à l'heure passée en paramètre.<br>
	 * 
	 * @param tod Heure et minutes
	 * @return true si l'on est après l'heure tod
	 */
	public boolean isAfter(TimeOfDay tod)
	{
		byte hours = hours();
		byte minutes = minutes();
		byte h = tod.hours();
		if (hours <= h)
		{
			if (hours == tod.hours())
			{
				if (minutes > tod.minutes())
					return true;
				if (minutes == tod.minutes() && seconds() > tod.seconds())
					return true;
			}
		}
		else
		{
			// Les heures sont déjà sup de base.
			return true;
		}

		return false;
	}

	/**
	 * retourne true si l'heure courante est inférieure ou égale à <i>tod</i>
	 * <br>à l'heure passée en paramètre.<br>
	 * 
	 * @param tod Heure et minutes
	 * @return true si l'on est avant l'heure tod ou si cette dernière est égale
	 */
	public boolean isAtOrBefore(TimeOfDay tod)
	{
		return !isAfter(tod);
	}

	/**
	 * retourne true si l'heure courante est strictement inférieure à <i>tod</i>
	 * <br>à l'heure passée en paramètre.<br>
	 * 
	 * @param tod Heure et minutes
	 * @return true si l'on est avant l'heure tod
	 */
	public boolean isBefore(TimeOfDay tod)
	{
		return !isAtOrAfter(tod);
	}

	/**
	 * retourne true si l'heure courante est supérieure ou égale à <i>tod</i>
	 * <br>à l'heure passée en paramètre.<br>
	 * 
	 * @param tod Heure et minutes
	 * @return true si l'on est après l'heure tod ou si cette dernière est égale
	 */
	public boolean isAtOrAfter(TimeOfDay tod)
	{
		byte hours = hours();
		byte minutes = minutes();
		byte h = tod.hours();
		if (hours <= h)
		{
			if (hours == tod.hours())
			{
				if (minutes > tod.minutes())
					return true;
				if (minutes == tod.minutes() && seconds() >= tod.seconds())
					return true;
			}
		}
		else
		{
			// Les heures sont déjà sup de base.
			return true;
		}

		return false;
	}

	/**
	 * retourne 1 si l'heure courante est strictement supérieure à <i>tod</i>
	 * <br>à l'heure passée en paramètre.<br>
	 * retourne 0 si l'heure courante est égale à <i>tod</i>
	 * <br>à l'heure passée en paramètre.<br>
	 * retourne -1 si l'heure courante est strictement inférieure à <i>tod</i>
	 * <br>à l'heure passée en paramètre.<br>
	 *
	 * @param tod
	 * @return
	 */
	public int compareTime(TimeOfDay tod)
	{
		// on teste sur l'heure
		if (isAfter(tod))
			return 1;

		return sameTime(tod) ? 0 : -1;
	}

	public static final TimeOfDay	MIDNIGHT		= new TimeOfDay(0, 0, 0);

	public static final TimeOfDay	END_OF_DAY		= new TimeOfDay(23, 59, 59);

	public static final TimeOfDay parse(String str)
	{
		int nMinutes = 0;
		int nSeconds = 0;
		int nHours = 0;
		int nTimeSize = str != null ? str.length() : 0;
		if (nTimeSize >= 6)
		{
			nHours = DataConversions.parseInt(str.substring(0, 2));
			nMinutes = DataConversions.parseInt(str.substring(2, 4));
			nSeconds = DataConversions.parseInt(str.substring(4));
		}
		else if (nTimeSize >= 4)
		{
			nHours = DataConversions.parseInt(str.substring(0, 2));
			nMinutes = DataConversions.parseInt(str.substring(2));
		}
		else if (nTimeSize >= 2)
		{
			nHours = DataConversions.parseInt(str);
		}
		else
		{
			return null;
		}
		if (nHours < 0 || nHours > 23 || nMinutes < 0 || nMinutes > 59 || nSeconds < 0 || nSeconds > 59)
			throw new IllegalArgumentException();

		return new TimeOfDay(nHours, nMinutes, nSeconds);
	}

	@Override
	public String toString()
	{
		return (int) hours() + ":" + (int) minutes() + ":" + (int) seconds();
	}

	public final String toCompactString()
	{
		StringBuilder sb = new StringBuilder(6);
		sb.append(DataConversions.padNumber((int)hours(),2));
		sb.append(DataConversions.padNumber((int)minutes(),2));
		sb.append(DataConversions.padNumber((int)seconds(),2));
		return sb.toString();
	}

	@Override
    public int compareTo(Object p_oObject)
    {
	    return compareTime((TimeOfDay)p_oObject);
    }

}
