package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.ui.ChampObjet;

/**
 * Objet d'interface qui peut être ancré dans son conteneur.
 */
public abstract class ChampAnchorable extends ChampObjet
{
	protected ChampAnchorable()
	{
	}

	protected ChampAnchorable(String nom)
	{
		super(nom);
	}
}
