/*
 * Supplies a new WDReel from its no-argument constructor on every create call.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDReelAllocator implements ObjectCreator<WDReel>{
	@Override
	public WDReel create() {
		return new WDReel();
	}
}
