package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import fr.pcsoft.wdjava.ui.animation.PendingAnimator;

/**
 * Classe permettant de suivre la fin d'une animation de suppression et d'effectuer le retrait de l'élément du modèle.
 */
class AnimationEndListener extends AnimatorListenerAdapter {
	final int finalIndex;
	final WDZoneRepetee zone;

	AnimationEndListener(WDZoneRepetee pZone, int pIndex) {
		zone=pZone;
		finalIndex=pIndex;
	}

	// ------------------------------------------------------------------------------------
	@Override
	public void onAnimationEnd(Animator pAnimation) {
		if (pAnimation instanceof PendingAnimator && !((PendingAnimator)pAnimation).isCancelled()) {
			zone.supprimerElementA(finalIndex, false); // On retire l'élément.
		}
	}
}
