package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

import fr.pcsoft.wdjava.ui.champs.ChampConteneur;

/**
 * Fenêtre interne ou super-champ : un groupe de champs qui porte ses propres procédures.
 */
public abstract class FenetreInterneSuperChamp extends ChampConteneur
{
	@Override
	public boolean isSuperChamp()
	{
		return true;
	}
}
