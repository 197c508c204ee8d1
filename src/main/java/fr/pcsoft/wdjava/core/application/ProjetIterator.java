/*
 * Iterates a ProjetCollection, returning its primary project first when it is not null, then the
 * entries of its items list. The count is fixed at construction, so hasNext ignores later changes
 * to the collection.
 */
package fr.pcsoft.wdjava.core.application;

import java.util.Iterator;

final class ProjetIterator implements Iterator<WDProjet> {
	/**
	 * Position courante de l'itérateur
	 */
	private int		index;

	/**
	 * Nombre total de projet dans la collection
	 */
	private int		count;

	/**
	 * Collection parente
	 */
	final ProjetCollection	owner;

	public ProjetIterator(ProjetCollection pProjetCollection) {
		super();
		owner = pProjetCollection;
		index = 0;
		count = 0;
		if (owner.primary != null) {

			count++;
		}

		if (owner.items != null) {

			count += owner.items.size();
		}
	}

	@Override
	public boolean hasNext() {

		return index < count;
	}

	@Override
	public WDProjet next() {

		WDProjet vReturn = null;

		try {

			// With a primary present, items are shifted by one: index 2 reads items.get(1).
			vReturn = ((owner.primary != null) && (index == 0)) ? owner.primary : (WDProjet) owner.items.get((owner.primary != null) ? (index - 1) : index);
		} finally {

			// The position advances even when the lookup throws.
			index++;
		}
		return vReturn;
	}

	@Override
	public void remove() {

		throw new UnsupportedOperationException();
	}

}
