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

	/** Jauge de progression affichée en haut de la fenêtre (Jauge), ou <code>null</code>. */
	private android.widget.ProgressBar jauge = null;

	/**
	 * Affiche en haut de la fenêtre la jauge de progression : avancement sur total ; le message la décrit.
	 */
	public void afficherJauge(String message, int total, int avancement)
	{
		android.app.Activity activite = fr.pcsoft.wdjava.ui.activite.ActiviteUtils.getCurrentActivity();
		if(activite == null)
			return;
		if(jauge == null)
		{
			jauge = new android.widget.ProgressBar(activite, null, android.R.attr.progressBarStyleHorizontal);
			((android.view.ViewGroup)activite.findViewById(android.R.id.content)).addView(jauge, new android.widget.FrameLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.TOP));
		}
		jauge.setMax(total);
		jauge.setProgress(avancement);
		jauge.setContentDescription(message);
		jauge.setVisibility(android.view.View.VISIBLE);
	}

	/** Masque la jauge de progression de la fenêtre. */
	public void masquerJauge()
	{
		if(jauge != null)
			jauge.setVisibility(android.view.View.GONE);
	}
}
