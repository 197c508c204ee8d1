/*
 * Orders page images by ascending page index and returns 0 for equal indexes; for example, indexes
 * 3 and 1 compare as 1, so page 1 sorts first.
 */
package fr.pcsoft.wdjava.ui.champs.pdf;

import fr.pcsoft.wdjava.pdf.PdfPageImage;

import java.util.Comparator;

final class PageOrderComparator implements Comparator<PdfPageImage> {
	PageOrderComparator() {
	}

	PageOrderComparator(DocumentCheckTask task) {
		this();
	}

	@Override
	public int compare(PdfPageImage p1, PdfPageImage p2) {
		int i = p1.getPageIndex();
		int k = p2.getPageIndex();
		return i == k ? 0 : (i > k ? 1 : -1);
	}
}
