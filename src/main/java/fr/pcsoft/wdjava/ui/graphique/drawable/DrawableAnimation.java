package fr.pcsoft.wdjava.ui.graphique.drawable;

/**
 * Animation d'un drawable, suivie par un {@link DrawableAnimationListener}.
 */
public interface DrawableAnimation
{
	void setActive(boolean active);

	void setListener(DrawableAnimationListener listener);
}
