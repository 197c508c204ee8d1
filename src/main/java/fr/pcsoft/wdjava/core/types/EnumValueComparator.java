/*
 * Orders enumeration values by ordinal, ascending or descending according to the iterator's
 * ordreCroissant flag, which is read again on every comparison.
 */
package fr.pcsoft.wdjava.core.types;

import java.util.Comparator;

class EnumValueComparator implements Comparator<WDEnumeration.EnumValue>
{
	final EnumerationIterator enumerationIterator;
	/**
	 *  Constructeur
	 * 
	 * @param enumerationIterator
	 */
	EnumValueComparator(EnumerationIterator enumerationIterator)
	{
		this.enumerationIterator = enumerationIterator;
	}
	/* (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare(WDEnumeration.EnumValue _evleft, WDEnumeration.EnumValue _evright) 
	{
		// The subtraction gives the sign directly: ordinals 2 and 5 yield -3 when ascending and 3
		// when descending.
		return enumerationIterator.ordreCroissant ? _evleft.ordinal-_evright.ordinal : _evright.ordinal-_evleft.ordinal;
	}
}
