/*
 * Interpolates the owning label's flip angle and tells the owner once per run when the animation
 * passes halfway. From fraction 0.5 on, the angle is shifted by 180 degrees.
 */
package fr.pcsoft.wdjava.ui.champs.libelle;

import android.animation.FloatEvaluator;

class FlipFloatEvaluator extends FloatEvaluator {

	/**
	 * Propriété mémorisant si l'action du retournement a déjà été faite.
	 */
	private boolean         flipNotified = false;

	final WDLibelle owner;

	FlipFloatEvaluator(WDLibelle libelle) {
		owner = libelle;
	}


	@Override
	public Float evaluate(float fraction, Number startValue, Number endValue) {
		// A run restarting at fraction 0 re-arms the midpoint notice.
		if (fraction == 0) {
			flipNotified=false;
		}

		float valeur = super.evaluate(fraction, startValue, endValue);

		if (fraction >= 0.5) {

			if (valeur > 0) {
				// For example, 120 becomes -60 and -120 becomes 60.
				valeur = (180 - valeur) * -1;
			}
			else {
				valeur += 180;
			}

			if (!flipNotified) {
				owner.onFlipMidpoint();
				flipNotified=true;
			}
		}
		return valeur;
	}
}
