package fr.pcsoft.wdjava.ui.champs.rating;

/**
 * État d'une étoile de notation, et l'état graphique qui choisit son image : pleine, vide, en cours de
 * modification, grisée ; une étoile invisible n'est pas dessinée.
 */
enum RatingState
{
	NOTE_PLEINE(android.R.attr.state_checked),
	NOTE_VIDE(android.R.attr.state_empty),
	NOTE_MODIFIEE(android.R.attr.state_pressed),
	NOTE_GRISEE(android.R.attr.state_activated),
	NOTE_INVISIBLE(0);

	private final int attribut;

	RatingState(int attribut)
	{
		this.attribut = attribut;
	}

	/**
	 * L'état graphique à donner à l'image de l'étoile, <code>null</code> pour ne pas la dessiner.
	 */
	int[] getDrawableState()
	{
		return attribut != 0 ? new int[] { attribut } : null;
	}
}
