/*
 * Exposes a PDF document's attachments as a read-only object collection of WDPDFPieceJointeWL
 * elements; its size is asked of the document each time it is counted.
 */
package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.ObjectCollection;

class AttachmentCollection extends ObjectCollection {

	final WDPDFDocumentWL document;

	@Override
	public Class getElementClass() {
		return WDPDFPieceJointeWL.class;
	}

	@Override
	protected int getCount() {
		return document.getElementCount(EWDPropriete.PROP_PIECEJOINTE);
	}

	AttachmentCollection(WDPDFDocumentWL document) {
		super(document);
		this.document = document;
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
