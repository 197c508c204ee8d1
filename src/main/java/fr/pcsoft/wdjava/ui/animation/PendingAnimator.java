package fr.pcsoft.wdjava.ui.animation;

/**
 * Animation en cours sur un élément (ligne) d'une liste.
 */
public interface PendingAnimator
{
	/** Position de l'élément animé dans la liste. */
	int getRowIndex();

	/** Indique si l'animation a été annulée avant sa fin. */
	boolean isCancelled();
}
