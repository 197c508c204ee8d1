/*
 * Supplies a new WDMonetaire from its no-argument constructor on every create call.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDMonetaireAllocator implements ObjectCreator<WDMonetaire>{
	@Override
	public WDMonetaire create() {
		return new WDMonetaire();
	}
}
