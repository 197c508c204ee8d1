/*
 * Redraws the owning image field when its current drawable reports an invalidation, applying the
 * drawable's bitmap as a new BitmapDrawable. Scheduling requests are ignored.
 */
package fr.pcsoft.wdjava.ui.champs.image;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

class DrawableCallback implements Drawable.Callback {
	final WDChampImage owner;

	DrawableCallback(WDChampImage wdchampimage) {
		owner = wdchampimage;
	}

	@Override
	public void invalidateDrawable(Drawable drawable) {
		if (owner.currentDrawable == drawable) {
			// The image is applied only when the drawable's key differs from the last one applied,
			// so the same image is not applied twice.
			if (owner.currentDrawable.getDrawableKey() != owner.lastDrawableKey) {
				owner.applyDrawable(new BitmapDrawable(owner.hostView.getResources(), owner.currentDrawable.getBitmap()));
			}
		}
	}

	@Override
	public void scheduleDrawable(Drawable drawable, Runnable runnable, long l) {
	}

	@Override
	public void unscheduleDrawable(Drawable drawable, Runnable runnable) {
	}

}
