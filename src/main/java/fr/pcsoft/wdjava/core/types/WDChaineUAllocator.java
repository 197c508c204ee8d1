package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDChaineUAllocator implements ObjectCreator<WDChaineU>{
	@Override
	public WDChaineU allocate() {
		return new WDChaineU();
	}
}
