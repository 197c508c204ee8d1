/*
 * Supplies a new WDChaineU from its no-argument constructor on every create call.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDChaineUAllocator implements ObjectCreator<WDChaineU>{
	@Override
	public WDChaineU create() {
		return new WDChaineU();
	}
}
