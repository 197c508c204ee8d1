/*
 * Matches dates whose month and day equal the pattern's first four characters, e.g. "1225" gives
 * month 12, day 25.
 */
package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.DataConversions;

final class ExactTimeRule extends TimeRule
{
	ExactTimeRule(String p_strPattern)
	{
		super(p_strPattern);
	}

	@Override
	public boolean matches(PackedDate d)
	{
		return d.getMonth() == DataConversions.parseInt(pattern.substring(0,2))
		&& d.getDay() == DataConversions.parseInt(pattern.substring(2,4));
	}
}
