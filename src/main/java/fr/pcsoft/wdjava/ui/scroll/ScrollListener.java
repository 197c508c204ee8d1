package fr.pcsoft.wdjava.ui.scroll;

/**
 * Écoute le défilement d'une vue : nouvelle position (pixels) et butée atteinte.
 */
public interface ScrollListener
{
	void onScrollChanged(ScrollSource source, int x, int y, boolean enButee);
}
