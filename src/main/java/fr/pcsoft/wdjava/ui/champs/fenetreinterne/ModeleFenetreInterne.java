package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Modèle de données d'un champ fenêtre interne à pages : les pages chargées, dans l'ordre, que le ViewPager du champ
 * affiche.
 */
public abstract class ModeleFenetreInterne extends PagerAdapter
{
	protected final WDChampFenetreInterneExt champ;
	private final List<PageFenetreInterne> pages = new ArrayList<PageFenetreInterne>();

	protected ModeleFenetreInterne(WDChampFenetreInterneExt champ)
	{
		this.champ = champ;
	}

	/**
	 * Charge la page de cette position et ses voisines ; renvoie l'indice de la page, -1 s'il n'y en a pas.
	 */
	abstract int charger(int position);

	/** L'indice de la page chargée de cette position, -1 si elle ne l'est pas. */
	abstract int getIndexPage(int position);

	/** Charge la page qui précède la première. */
	public abstract void chargerPrecedent();

	/** Charge la page qui suit la dernière. */
	public abstract void chargerSuivant();

	public int getNbPages()
	{
		return pages.size();
	}

	PageFenetreInterne getPage(int index)
	{
		return pages.get(index);
	}

	/** Ajoute la page ; le ViewPager l'apprend par notifyDataSetChanged. */
	void ajouterPage(int index, PageFenetreInterne page)
	{
		pages.add(index, page);
	}

	/** La page que le champ affiche, <code>null</code> s'il n'en a pas. */
	public PageFenetreInterne getPageCourante()
	{
		int index = champ.pager.getCurrentItem();
		return index >= 0 && index < pages.size() ? pages.get(index) : null;
	}

	public void reinitialiserPages()
	{
		pages.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return pages.size();
	}

	@Override
	public Object instantiateItem(ViewGroup conteneur, int index)
	{
		PageFenetreInterne page = pages.get(index);
		View vue = page.getContenu().getCompConteneur();
		if(vue.getParent() != null)
			((ViewGroup)vue.getParent()).removeView(vue);
		conteneur.addView(vue);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup conteneur, int index, Object page)
	{
		conteneur.removeView(((PageFenetreInterne)page).getContenu().getCompConteneur());
	}

	@Override
	public boolean isViewFromObject(View vue, Object page)
	{
		return ((PageFenetreInterne)page).getContenu().getCompConteneur() == vue;
	}

	@Override
	public int getItemPosition(Object page)
	{
		int index = pages.indexOf(page);
		return index >= 0 ? index : POSITION_NONE;
	}
}
