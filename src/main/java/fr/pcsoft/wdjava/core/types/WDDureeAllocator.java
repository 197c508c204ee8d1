/*
 * Supplies a new WDDuree from its no-argument constructor on every create call.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDDureeAllocator implements ObjectCreator<WDDuree>{
	@Override
	public WDDuree create() {
		return new WDDuree();
	}
}
