package fr.pcsoft.wdjava.ui.champs.image;

import android.view.ScaleGestureDetector;

class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

	final MultiTouchImageView owner;

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		// A disabled view returns before the try, so the gesture listener is not notified.
		if (!owner.isEnabled()) {
			return false;
		}
		try {
			// Outside multitouch mode the gesture is consumed without zooming, yet the finally
			// block still notifies the listener.
			if (owner.zoomMode != TouchMode.MULTITOUCH)
				return true;
			if (owner.getDrawable() != null) {
				// Le facteur courant est multiplié par celui du geste, puis borné entre le minimum et le maximum
				float scale = owner.currentScale * detector.getScaleFactor();
				// For example, scale 2 times factor 1.5 with a maximum of 2.5 gives 2.5.
				scale = Math.min(owner.maxScale, Math.max(scale, owner.minScale));
				owner.zoomAt(scale, detector.getFocusX(), detector.getFocusY());
				owner.currentScale = scale;
				owner.invalidate();
				return true;
			}
		} finally {
			// L'écouteur est toujours notifié du geste, même sans zoom appliqué
			if (owner.gestureListener != null)
				owner.gestureListener.onScale(detector.getCurrentSpan(), detector.getFocusX(), detector.getFocusY(), detector.getScaleFactor());
		}

		// Reached only when no drawable is set.
		return false;
	}

	ScaleListener(MultiTouchImageView multitouchimageview1) {
		super();
		owner = multitouchimageview1;
	}
}
