package fr.pcsoft.wdjava.core.types.collection;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Suite de valeurs lues par leur rang (base 0).
 */
public interface IndexedCollection
{
	int getSize();

	WDObjet getElementAt(int index);
}
