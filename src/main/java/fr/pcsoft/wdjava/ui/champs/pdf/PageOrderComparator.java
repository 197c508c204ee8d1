package fr.pcsoft.wdjava.ui.champs.pdf;

import fr.pcsoft.wdjava.pdf.PdfIndexedItem;

import java.util.Comparator;

final class PageOrderComparator implements Comparator<PdfIndexedItem> {
	private PageOrderComparator() {
	}

	PageOrderComparator(DocumentCheckTask task) {
		this();
	}

	@Override
	public int compare(PdfIndexedItem p1, PdfIndexedItem p2) {
		int i = p1.getIndex();
		int k = p2.getIndex();
		return i == k ? 0 : (i > k ? 1 : -1);
	}
}
