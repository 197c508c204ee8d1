package fr.pcsoft.wdjava.ui.champs.rating;

final class RatingValue {
	/** La valeur actuelle */
	private float value = 0;

	/** L'ancienne valeur */
	private float previousValue = 0;

	RatingValue() {
	}

	/**
	 * Indique si la valeur a changé.
	 *
	 * @return la valeur booléenne indiquant si la valeur a changé.
	 */
	public final boolean hasChanged() {
		return value != previousValue;
	}

	/**
	 * Définit la nouvelle valeur et la mémorise comme valeur précédente.
	 *
	 * @param newValue
	 *            la nouvelle valeur.
	 * @return <code>true</code> si la nouvelle valeur est différente de
	 *         l'ancienne.
	 */
	public final boolean setValue(float newValue) {
		try {
			// Si on met à jour la même valeur, on ignore...
			if (value == newValue) {
				return false;
			}

			if (newValue < 0) {
				newValue = 0.0F;
			} else if (newValue > 1) {
				newValue = 1.0F;
			}
			value = newValue;

		} finally {
			previousValue = value;
		}

		return true;
	}

	/**
	 * Permet de définir la previous value
	 *
	 * @param previousValue
	 * 		la nouvelle previous value
	 * @return
	 * 		<code>true</code> si la nouvelle previous value est différente
	 */
	public final boolean setPreviousValue(float previousValue) {
		if (this.previousValue != previousValue) {
			if (previousValue < 0) {
				previousValue = 0.0F;
			} else if (previousValue > 1) {
				previousValue = 1.0F;
			}
			this.previousValue = previousValue;

			return true;
		}

		return false;
	}

	/**
	 * Renvoie la valeur précédente.
	 *
	 * @return la valeur précédente.
	 */
	public final float getPreviousValue() {
		return previousValue;
	}


	final public float getValue() {
		return value;
	}
}
