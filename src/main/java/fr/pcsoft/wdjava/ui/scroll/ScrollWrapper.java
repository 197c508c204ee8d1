package fr.pcsoft.wdjava.ui.scroll;

import fr.pcsoft.wdjava.ui.cadre.Border;

/**
 * Vue qui fait défiler le contenu d'un champ trop grand pour lui, et dessine son cadre.
 */
public interface ScrollWrapper
{
	void setFillViewport(boolean remplir);

	void setBorder(Border cadre);

	void release();
}
