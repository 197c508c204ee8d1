/*
 * Reacts to the end of a toggle animation by deactivating it and detaching this listener before
 * telling the view, so that animation no longer reports to it. Starts are ignored.
 */
package fr.pcsoft.wdjava.ui.champs.bouton;

import fr.pcsoft.wdjava.ui.graphique.drawable.DrawableAnimation;
import fr.pcsoft.wdjava.ui.graphique.drawable.DrawableAnimationListener;

class BoutonToggleListener implements DrawableAnimationListener {
	final BoutonView boutonView;

	BoutonToggleListener(final BoutonView p_oBoutonView) {
		boutonView = p_oBoutonView;
	}

	@Override
	public void onAnimationStart(final DrawableAnimation t) {
	}

	@Override
	public void onAnimationEnd(final DrawableAnimation t) {
		t.setActive(false);
		t.setListener(null);
		boutonView.onToggleAnimationEnd();
	}
}
