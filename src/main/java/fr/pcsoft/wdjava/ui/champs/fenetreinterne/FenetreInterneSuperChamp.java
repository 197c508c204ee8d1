package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

import fr.pcsoft.wdjava.ui.ChampObjet;
import fr.pcsoft.wdjava.ui.champs.ChampAnchorable;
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

	@Override
	public void ajouterChamp(ChampObjet champ)
	{
		super.ajouterChamp(champ);
		if(champ instanceof ChampAnchorable)
			((ChampAnchorable)champ).fenetreInterne = this;
	}

	private final java.util.List<FenetreInterneListener> ecouteurs = new java.util.ArrayList<FenetreInterneListener>();
	private boolean charge = false;

	/**
	 * La fenêtre interne est chargée (ses champs sont créés).
	 */
	public boolean isLoaded()
	{
		return charge;
	}

	/**
	 * Fin du chargement : les écouteurs en sont prévenus.
	 */
	public void onLoaded()
	{
		charge = true;
		for(FenetreInterneListener e : new java.util.ArrayList<FenetreInterneListener>(ecouteurs))
			e.onLoad(this);
	}

	public void addListener(FenetreInterneListener ecouteur)
	{
		ecouteurs.add(ecouteur);
	}

	public void removeListener(FenetreInterneListener ecouteur)
	{
		ecouteurs.remove(ecouteur);
	}

	/**
	 * Mise à jour de l'interface demandée par un traitement (UiThread.updateUI), sur le thread principal : rien à faire
	 * par défaut.
	 */
	public void updateUI_WL(fr.pcsoft.wdjava.core.WDObjet... params)
	{
	}
}
