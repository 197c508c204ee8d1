/*
 * Exposes a PDF page's text elements as a read-only object collection of WDPDFElementTexteWL
 * items, sized by the count the page reports on each call.
 */
package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.ObjectCollection;

class TextElementCollection extends ObjectCollection {

	final WDPDFPageWL page;

	@Override
	public Class getElementClass() {
		return WDPDFElementTexteWL.class;
	}

	@Override
	protected int getCount() {
		return page.getElementCount(EWDPropriete.PROP_ELEMENTTEXTE);
	}

	TextElementCollection(WDPDFPageWL page) {
		super(page);
		this.page = page;
	}

	@Override
	public int getTypeCode() {
		return 111;
	}

	@Override
	protected boolean isModifiable() {
		return false;
	}

}
