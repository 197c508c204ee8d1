/*
 * Allocator of WDPDFPieceJointeWL instances, built either for a given implementation identifier or
 * with the no-argument constructor.
 */
package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.core.allocation.InternalObjectAllocator;

final class PieceJointeFactory implements InternalObjectAllocator<WDPDFPieceJointeWL> {
	@Override
	public WDPDFPieceJointeWL allocate(long idImplementation) {
		return new WDPDFPieceJointeWL(idImplementation);
	}
	@Override
	public WDPDFPieceJointeWL allocate() {
		return new WDPDFPieceJointeWL();
	}
}
