package fr.pcsoft.wdjava.ui.champs.splitter;

import fr.pcsoft.wdjava.ui.champs.ChampAnchorable;

/**
 * Séparateur (splitter) d'une fenêtre : replacé après l'ancrage de tous les champs de son conteneur.
 */
public abstract class Splitter extends ChampAnchorable
{
	@Override
	public boolean isSplitter()
	{
		return true;
	}

	/** Replace le séparateur selon les champs qu'il sépare. */
	public abstract void updatePosition();
}
