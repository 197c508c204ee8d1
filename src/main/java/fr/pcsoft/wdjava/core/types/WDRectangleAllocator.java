/*
 * Supplies a new WDRectangle from its no-argument constructor on every create call.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDRectangleAllocator implements ObjectCreator<WDRectangle>{
	@Override
	public WDRectangle create() {
		return new WDRectangle();
	}
}
