/*
 * Implements the allocator contract for PDF pages, building a WDPDFPageWL either around a given
 * native reference or with no argument.
 */
package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.core.allocation.InternalObjectAllocator;

/**
 * Allocator creating {@link WDPDFPageWL} instances.
 */
final class PageFactory implements InternalObjectAllocator<WDPDFPageWL>
{
	@Override
	public WDPDFPageWL allocate(long nativeRef) {
		return new WDPDFPageWL(nativeRef);
	}

	@Override
	public WDPDFPageWL allocate() {
		return new WDPDFPageWL();
	}
}
