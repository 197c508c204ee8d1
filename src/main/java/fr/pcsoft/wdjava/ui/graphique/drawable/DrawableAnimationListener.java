package fr.pcsoft.wdjava.ui.graphique.drawable;

/**
 * Suit le début et la fin de l'animation d'un drawable.
 */
public interface DrawableAnimationListener
{
	void onAnimationStart(DrawableAnimation animation);

	void onAnimationEnd(DrawableAnimation animation);
}
