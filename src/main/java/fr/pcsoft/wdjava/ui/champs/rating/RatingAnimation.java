package fr.pcsoft.wdjava.ui.champs.rating;

import fr.pcsoft.wdjava.ui.animation.ValueAnimation;

/**
 * Classe permettant de gérer l'animation lors du passage d'une étoile à une autre.
 *
 */
final class RatingAnimation extends ValueAnimation {
	/** Le champ Rating animé */
	final WDChampRating champRating;

	/** L'origine de l'animation de la rating bar */
	private float startValue = 0;

	/** La fin de l'animation de la rating bar */
	private float targetValue = -1;

	/** L'ancien mode d'arrondi */
	private int roundingMode = 0;

	/**
	 * Constructeur par défaut.
	 *
	 * @param champRating
	 * 		le champ Rating utilisé.
	 */
	public RatingAnimation(WDChampRating champRating) {
		this.champRating = champRating;
	}

	/**
	 * Démarrage de l'animation.
	 */
	@Override
	protected void onStart() {
		super.onStart();

		// Sauvegarde l'ancien mode d'arrondi
		roundingMode = champRating.paramFlags & 3;
		// Force le mode d'arrondi 2 pendant l'animation
		champRating.paramFlags = (champRating.paramFlags & ~3) | 2;


		// Repart de la cible précédente si elle a été définie,
		// sinon de la valeur courante
		if (targetValue != -1) {
			startValue = targetValue;
		} else {
			startValue = champRating.ratingBar.sumValues(false);
		}
		setTarget(champRating.ratingBar.sumValues(true));
	}

	/**
	 * Définit la valeur à atteindre par l'animation,
	 * arrondie selon l'ancien mode d'arrondi.
	 *
	 * @param f
	 * 		la nouvelle valeur.
	 */
	public final void setTarget(float f) {
		// En mode 2, la valeur n'est pas arrondie
		switch (roundingMode) {
			case 0:
				targetValue = (float) Math.ceil(f);
				break;
			case 1:
				targetValue = (float) (Math.ceil(f * 2) / 2.0);
				break;
			case 2:
				targetValue = f;
				break;
		}
	}

	/**
	 * Méthode déterminant l'animation à réaliser pour la valeur définie.
	 *
	 * @param f
	 * 		la valeur courante de l'animation.
	 * @return <code>true</code>.
	 */
	@Override
	protected boolean onUpdate(float f) {
		final float value = targetValue * f + startValue * (1 - f);
		champRating.ratingBar.applyValue(value, true);
		return true;
	}

	/**
	 * Libére l'animation
	 */
	public final void reset() {
		// Arrête l'animation si elle est en cours
		if (isRunning()) {
			stop();
		}
		startValue = 0;
		targetValue = -1;
	}

	/**
	 * Méthode déterminant l'action à réaliser à la fin de l'animation.
	 */
	@Override
	protected void onEnd() {
		super.onEnd();
		champRating.paramFlags = (champRating.paramFlags & ~3) | roundingMode;
		champRating.ratingView.setValueFromTouch(targetValue);
	}

}
