/*
 * Exposes a PDF document's pages as a read-only object collection of WDPDFPageWL elements, sized
 * by the page count the document reports on each call.
 */
package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.ObjectCollection;

class PageCollection extends ObjectCollection {

	final WDPDFDocumentWL document;

	PageCollection(WDPDFDocumentWL document) {
		super(document);
		this.document = document;
	}

	@Override
	public Class getElementClass() {
		return WDPDFPageWL.class;
	}

	@Override
	protected int getCount() {
		return document.getElementCount(EWDPropriete.PROP_PAGE);
	}

	@Override
	protected boolean isModifiable() {
		return false;
	}

	@Override
	public int getTypeCode() {
		return 111;
	}

}
