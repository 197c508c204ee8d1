/*
 * Passes a drawable's redraw and scheduling requests to the button's view, so changing or animated
 * drawables refresh inside it. Each request is dropped while the button has no view.
 */
package fr.pcsoft.wdjava.ui.champs.bouton;

import android.graphics.drawable.Drawable;

class BoutonDrawableCallback implements Drawable.Callback {
	final WDBouton bouton;

	BoutonDrawableCallback(final WDBouton p_oBouton) {
		bouton = p_oBouton;
	}

	@Override
	public void invalidateDrawable(final Drawable who) {
		if (bouton.boutonView != null) {
			bouton.boutonView.invalidate();
		}
	}

	@Override
	public void scheduleDrawable(final Drawable who, final Runnable what, final long when) {
		if (bouton.boutonView != null) {
			bouton.boutonView.scheduleDrawable(who, what, when);
		}
	}

	@Override
	public void unscheduleDrawable(final Drawable who, final Runnable what) {
		if (bouton.boutonView != null) {
			bouton.boutonView.unscheduleDrawable(who, what);
		}
	}
}
