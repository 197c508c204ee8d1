package fr.pcsoft.wdjava.task;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

/**
 * Object creator for parallel tasks. Instantiates new {@link WDTacheParallele} objects.
 */
final class ParallelTaskAllocator implements ObjectCreator<WDTacheParallele> {

	@Override
	public WDTacheParallele create() {
		return new WDTacheParallele();
	}

}
