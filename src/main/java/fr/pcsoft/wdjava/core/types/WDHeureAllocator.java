/*
 * Supplies a new WDHeure from its no-argument constructor on every create call.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDHeureAllocator implements ObjectCreator<WDHeure>{
	@Override
	public WDHeure create() {
		return new WDHeure();
	}
}
