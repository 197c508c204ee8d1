/*
 * Animation listener that, on each frame, invalidates only the view area under the hint bubble,
 * and does nothing when there is no bubble.
 */
package fr.pcsoft.wdjava.ui.champs.pdf;

import android.animation.ValueAnimator;

class PdfInvalidateListener implements ValueAnimator.AnimatorUpdateListener {
	final PdfView pdfView;

	PdfInvalidateListener(PdfView pdfView) {
		this.pdfView = pdfView;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animator) {
		if (this.pdfView.hintBubble != null) {
			this.pdfView.invalidate(this.pdfView.hintBubble.getBounds());
		}

	}
}
