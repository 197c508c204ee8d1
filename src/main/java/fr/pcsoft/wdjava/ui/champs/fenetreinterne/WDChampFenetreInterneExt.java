package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.champs.ChampBase;

/**
 * Champ fenêtre interne à pages : les pages de son modèle de données, chacune une fenêtre interne, se tournent d'un
 * geste (ViewPager) ; la page affichée est signalée au champ (onPageAffichee).
 */
public abstract class WDChampFenetreInterneExt extends ChampBase implements ViewPager.OnPageChangeListener
{
	final ViewPager pager;
	protected final ModeleFenetreInterne modeleDonnees;
	/** La fenêtre interne de la page affichée. */
	WDFenetreInterne contenuAffiche = null;

	protected WDChampFenetreInterneExt()
	{
		pager = new ViewPager(getCompConteneur().getContext());
		modeleDonnees = creerModeleDonnees();
		pager.setAdapter(modeleDonnees);
		pager.addOnPageChangeListener(this);
		pager.setPageTransformer(false, new RotationPageTransformer(this, null));
		((ViewGroup)getCompConteneur()).addView(pager);
	}

	protected abstract ModeleFenetreInterne creerModeleDonnees();

	protected abstract boolean isAvecParcoursAuto();

	public abstract void majParcoursAuto(String valeur);

	/** Fenêtre interne des pages et ses paramètres. */
	public abstract void setFenetreInterne(String nom, WDObjet[] parametres);

	@Override
	public View getCompPrincipal()
	{
		return pager;
	}

	/** Les pages se tournent à l'horizontale. */
	boolean isBalayageVertical()
	{
		return false;
	}

	public int getNbFenetreInterne()
	{
		return modeleDonnees.getNbPages();
	}

	/** Nombre de pages gardées de part et d'autre de la page affichée. */
	public void setNbFenetreAvantRecyclage(int nbFenetre)
	{
		pager.setOffscreenPageLimit(nbFenetre);
	}

	/**
	 * Affiche la page de cette position, chargée avec ses voisines si le modèle ne l'a pas.
	 */
	public void setPositionFenetreInterne(int position, boolean istout, boolean anime)
	{
		int index = modeleDonnees.getIndexPage(position);
		if(index == -1)
		{
			modeleDonnees.reinitialiserPages();
			index = modeleDonnees.charger(position);
		}
		if(index == -1)
			return;
		pager.setCurrentItem(index, anime);
		fr.pcsoft.wdjava.thread.UiThread.getMainHandler().post(new PageCourantRunnable(this));
	}

	/** Les pages chargées, la page courante est affichée. */
	@Override
	protected void postInit()
	{
		new PageCourantRunnable(this).run();
		super.postInit();
	}

	/**
	 * Une page est affichée : l'événement d'affichage de sa fenêtre interne suit.
	 */
	protected void onPageAffichee(PageFenetreInterne page, boolean positionPermanente)
	{
		contenuAffiche = page.getContenu();
		contenuAffiche.onAffichee();
	}

	@Override
	public void onPageSelected(int page)
	{
		fr.pcsoft.wdjava.thread.UiThread.getMainHandler().post(new PageCourantRunnable(this));
	}

	@Override
	public void onPageScrolled(int page, float decalage, int decalagePixels)
	{
	}

	@Override
	public void onPageScrollStateChanged(int etat)
	{
	}
}
