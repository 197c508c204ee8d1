/*
 * Orders contacts by their name field with String.compareTo, which is case-sensitive.
 */
package fr.pcsoft.wdjava.contact;

import java.util.Comparator;

final class ContactNameComparator implements Comparator<WDContact>
{
	@Override
	public int compare(WDContact object1, WDContact object2)
	{
		return object1.name.compareTo(object2.name);
	}
}
