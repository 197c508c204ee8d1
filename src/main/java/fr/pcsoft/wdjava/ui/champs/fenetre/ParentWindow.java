package fr.pcsoft.wdjava.ui.champs.fenetre;

import fr.pcsoft.wdjava.ui.champs.ChampConteneur;

/**
 * Fenêtre vue comme le conteneur de ses champs.
 */
public abstract class ParentWindow extends ChampConteneur implements FenetreOuvrable
{
	protected ParentWindow(String nom)
	{
		super(nom);
	}

	@Override
	public boolean isFenetre()
	{
		return true;
	}
}
