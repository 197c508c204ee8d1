/*
 * Creates WDPDFDocumentWL instances for the allocation framework, either empty or wrapping an
 * existing native handle.
 */
package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.core.allocation.InternalObjectAllocator;

final class PdfDocumentAllocator implements InternalObjectAllocator<WDPDFDocumentWL>
{
	PdfDocumentAllocator()
	{
	}
	@Override
	public WDPDFDocumentWL allocate()
	{
		return new WDPDFDocumentWL();
	}
	@Override
	public WDPDFDocumentWL allocate(long nativeHandle)
	{
		return new WDPDFDocumentWL(nativeHandle);
	}
}
