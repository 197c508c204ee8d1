/*
 * Handles clicks on a button's view. Blocked touches are ignored. Otherwise the button may take
 * focus, and in on/off mode its pressed state is flipped. The click code is then called at once or
 * posted for later. Afterwards, if the button is still live, holds focus and is not the default
 * button, focus goes back to the window's previous field.
 */
package fr.pcsoft.wdjava.ui.champs.bouton;

import android.view.View;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.thread.UiThread;
import fr.pcsoft.wdjava.ui.champs.ChampAnchorable;
import fr.pcsoft.wdjava.ui.champs.fenetre.ParentWindow;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

class BoutonClickListener implements View.OnClickListener {
	final WDBouton bouton;

	BoutonClickListener(final WDBouton p_oBouton) {
		bouton = p_oBouton;
	}

	@Override
	public void onClick(final View v) {
		if (bouton.isBloqueTouchEvent()) {
			return;
		}

		if (bouton.focusOnClick) {
			// Focus is requested only when the view does not already have it.
			if (bouton.boutonView.hasFocus() == false) {
				ViewUtils.requestFocus((View) bouton.boutonView);
			}
		}

		if (bouton.onOffMode) {
			bouton.forcedPressed = !bouton.forcedPressed;
			// Redraws so the flipped forced pressed state shows at once.
			bouton.boutonView.invalidate();
		}

		if (bouton.deferClick) {
			// The posted runnable makes the same call as the else branch, later, through
			// UiThread.post2.
			UiThread.post2(new BoutonClickRunnable(this));
		}
		else {
			bouton.appelPCode_TLM(18, 1);
		}

		/*
			Si le bouton n'a pas été libéré
			et qu'il a le focus, le focus est rendu au champ précédent.
		*/
		if ((bouton.isReleased() == false) && bouton.boutonView.isFocused() && (bouton.defaultButton == false)) {
			final String nomChampPrecedent = ((ParentWindow) bouton.parent).getChampPrecedent();
			// A null or empty previous-field name means there is nowhere to return focus.
			if ((nomChampPrecedent != null) && (nomChampPrecedent.equals("") == false)) { //$NON-NLS-1$
				final WDObjet temp = bouton.parent.getFilsDirect(nomChampPrecedent);
				// Only a child that is a field is given focus.
				if ((temp != null) && temp.isChamp()) {
					((ChampAnchorable) temp).prendreFocus();
				}
			}
		}

	}

}
