/*
 * Animates the view's zoom from a start value to an end value over 300 ms with deceleration. Each
 * intermediate value is applied around a fixed pivot point, and the view is refreshed once the
 * animation ends. It acts as its own update and lifecycle listener, and only the update and end
 * callbacks do anything.
 */
package fr.pcsoft.wdjava.ui.champs.pdf;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;

class PdfZoomAnimator extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
	final PdfView pdfView;
	private final float pivotX;
	private final float pivotY;

	public PdfZoomAnimator(PdfView v, float startZoom, float endZoom, float px, float py) {
		pdfView = v;
		pivotX = px;
		this.pivotY = py;

		setFloatValues(new float[] { startZoom, endZoom });
		setInterpolator(new DecelerateInterpolator());

		addUpdateListener(this);
		addListener(this);
		setDuration(300L);
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float newZoom = ((Float) animation.getAnimatedValue()).floatValue();
		pdfView.applyZoom(newZoom, pivotX, pivotY);
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		pdfView.refresh();
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}
}
