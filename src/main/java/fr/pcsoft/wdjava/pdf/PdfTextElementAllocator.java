/*
 * Creates WDPDFElementTexteWL instances for the allocation framework, either empty or wrapping an
 * existing native handle.
 */
package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.core.allocation.InternalObjectAllocator;

final class PdfTextElementAllocator implements InternalObjectAllocator<WDPDFElementTexteWL>
{
	PdfTextElementAllocator()
	{
	}
	@Override
	public WDPDFElementTexteWL allocate()
	{
		return new WDPDFElementTexteWL();
	}
	@Override
	public WDPDFElementTexteWL allocate(long nativeHandle)
	{
		return new WDPDFElementTexteWL(nativeHandle);
	}
}
