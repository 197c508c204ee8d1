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

	/** Takes an internal window out of the controls of the window, and out of its display. */
	public void supprimerFenetreInterne(fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne interne)
	{
		removeObjAPCode(interne);
		android.view.View vue = interne.getCompConteneur();
		if(vue.getParent() instanceof android.view.ViewGroup)
			((android.view.ViewGroup)vue.getParent()).removeView(vue);
	}

	/** Nom du champ qui avait le focus avant le champ qui l'a. */
	protected String champPrecedent = "";

	public String getChampPrecedent()
	{
		return champPrecedent;
	}

	private final java.util.List<fr.pcsoft.wdjava.ui.champs.ChampAnchorable> champsNavigables = new java.util.ArrayList<fr.pcsoft.wdjava.ui.champs.ChampAnchorable>();

	/** Champs de la fenêtre dans leur ordre de navigation. */
	public void ajouterChampNavigable(fr.pcsoft.wdjava.ui.champs.ChampAnchorable champ)
	{
		champsNavigables.add(champ);
	}

	public int getNbChampNavigable()
	{
		return champsNavigables.size();
	}
}
