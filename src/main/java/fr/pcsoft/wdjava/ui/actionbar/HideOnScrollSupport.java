package fr.pcsoft.wdjava.ui.actionbar;

import fr.pcsoft.wdjava.ui.gesture.SwipeTouchListener;

/**
 * Champ qui défile et fait masquer la barre d'action de sa fenêtre au défilement : il transmet ses touchers au
 * détecteur donné.
 */
public interface HideOnScrollSupport
{
	void setHideActionBarOnScrollGestureDetector(SwipeTouchListener detecteur);
}
