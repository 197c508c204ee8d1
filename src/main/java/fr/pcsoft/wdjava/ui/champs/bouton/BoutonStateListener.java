/*
 * Passes the end of a button state animation to the view's onStateAnimationEnd; the start of an
 * animation is ignored.
 */
package fr.pcsoft.wdjava.ui.champs.bouton;

import fr.pcsoft.wdjava.ui.graphique.drawable.DrawableAnimation;
import fr.pcsoft.wdjava.ui.graphique.drawable.DrawableAnimationListener;

class BoutonStateListener implements DrawableAnimationListener {
	final BoutonView boutonView;

	BoutonStateListener(final BoutonView p_oBoutonView) {
		boutonView = p_oBoutonView;
	}

	@Override
	public void onAnimationStart(final DrawableAnimation t) {
	}

	@Override
	public void onAnimationEnd(final DrawableAnimation t) {
		boutonView.onStateAnimationEnd(t);
	}
}
