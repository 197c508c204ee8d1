/*
 * The base for date-matching rules that are described by a pattern string. Equality and hashing
 * use only the pattern, so rules of different subclasses with the same pattern are equal.
 */
package fr.pcsoft.wdjava.core.utils;

abstract class TimeRule
{
	protected String	pattern	= "";

	public abstract boolean matches(PackedDate data);

	public TimeRule(String p_strPattern)
	{
		pattern = p_strPattern;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj instanceof TimeRule)
		{
			return ((TimeRule) obj).pattern.equals(pattern);
		}
		return super.equals(obj);
	}

	@Override
	public int hashCode()
	{
		return pattern.hashCode();
	}
}
