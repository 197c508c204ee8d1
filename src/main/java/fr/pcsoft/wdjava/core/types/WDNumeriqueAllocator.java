/*
 * Supplies a new WDNumerique from its no-argument constructor on every create call.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDNumeriqueAllocator implements ObjectCreator<WDNumerique>{
	@Override
	public WDNumerique create() {
		return new WDNumerique();
	}
}
