/*
 * Supplies a new WDProcedure from its no-argument constructor on every create call.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDProcedureAllocator implements ObjectCreator<WDProcedure>{
	@Override
	public WDProcedure create() {
		return new WDProcedure();
	}
}
