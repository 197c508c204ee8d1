/*
 * A one-dimensional WDTableauSimple that takes the constructor argument as its single dimension
 * value, switches indexation on once the superclass has finished constructing, and reports its own
 * type code.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;

/**
 * Tableau simple à une dimension.
 */
final class WDTableauIndexed extends WDTableauSimple
{
	WDTableauIndexed(int _index)
	{
		super(0, new int[]{_index}, 0, 31, true);

		setIndexation(true);
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple#getTypeVar()
	 */
	@Override
	public int getTypeVar()
	{
		return 142;
	}
}
