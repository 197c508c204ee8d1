package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.ui.utils.ViewUtils;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.ui.ChampObjet;
import fr.pcsoft.wdjava.ui.activite.ActiviteUtils;
import fr.pcsoft.wdjava.ui.champs.ChampContainerView;
import fr.pcsoft.wdjava.ui.champs.WDChamp;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreOuvrable;

/**
 * Fenêtre interne : des champs décrits par une classe du projet, chargés dans une fenêtre et affichés dans sa vue.
 */
public abstract class WDFenetreInterne extends FenetreInterneSuperChamp
{
	private WDObjet[] parametres = new WDObjet[0];
	private ChampContainerView vue = null;

	protected WDFenetreInterne(String nom)
	{
		setName(nom);
	}

	/**
	 * Création des champs de la fenêtre interne, à son chargement.
	 */
	protected abstract void initialiserChamps();

	/**
	 * Code d'initialisation de la fenêtre interne, une fois ses champs créés.
	 */
	protected void init()
	{
	}

	public final WDObjet[] getParametres()
	{
		return parametres;
	}

	/**
	 * Charge la fenêtre interne de ce nom (une classe du projet) dans la fenêtre donnée : ses champs sont créés, puis
	 * son code d'initialisation s'exécute.
	 *
	 * @return la fenêtre interne, <code>null</code> si le projet n'en a pas de ce nom.
	 */
	public static WDFenetreInterne load(String nom, FenetreOuvrable fenetre, WDObjet[] parametres)
	{
		WDFenetreInterne interne;
		try
		{
			Class<?> classe = Class.forName(ApplicationManager.getInstance().getProjet().getPackageRacine() + "." + nom);
			if(!WDFenetreInterne.class.isAssignableFrom(classe))
				return null;
			interne = (WDFenetreInterne)classe.getDeclaredConstructor().newInstance();
		}
		catch(Exception e)
		{
			DebugChecks.logError(nom, e);
			return null;
		}
		interne.setPere((ChampObjet)fenetre);
		interne.parametres = parametres != null ? parametres : new WDObjet[0];
		interne.initialiserChamps();
		interne.execPCodeInitialisation();
		return interne;
	}

	/**
	 * Vue de la fenêtre interne : chacun de ses champs à sa propre position (setPositionChamp).
	 */
	public View getVue(Context contexte)
	{
		if(vue == null)
		{
			vue = new ChampContainerView(contexte);
			vue.setTag(this);
			for(ChampObjet c : getFils())
				if(c instanceof WDChamp && ((WDChamp)c).getVue(contexte) != null)
					vue.ajouterVueChamp(((WDChamp)c).getVue(contexte));
		}
		return vue;
	}

	/**
	 * La fenêtre interne est affichée : son événement d'affichage (1144) s'exécute ensuite.
	 */
	public void onAffichee()
	{
		fr.pcsoft.wdjava.thread.UiThread.getMainHandler().post(new DelaiAffichageRunnable(this));
	}

	private boolean initialisee = false;

	/** The parameters of the internal window (its global declaration). */
	public void execDeclarationGlobales(WDObjet[] parametres)
	{
		if(parametres != null)
			this.parametres = parametres;
	}

	/** Runs the initialisation code of the internal window, once. */
	public void execPCodeInitialisation()
	{
		if(!initialisee)
		{
			initialisee = true;
			init();
		}
	}

	/** The view of the internal window is the container of its controls. */
	@Override
	public View getCompConteneur()
	{
		View v = getVue(ActiviteUtils.getCurrentActivity());
		if(v.getLayoutParams() == null)
			v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return v;
	}

	/** The internal window takes the width and/or the height of its host. */
	public void setAutoAnchoring(boolean largeur, boolean hauteur)
	{
		ViewGroup.LayoutParams params = getCompConteneur().getLayoutParams();
		params.width = largeur ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
		params.height = hauteur ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
		getCompConteneur().setLayoutParams(params);
	}

	/** The width that the controls of the internal window need, in pixels. */
	public int getRequestedWidth()
	{
		return ViewUtils.getContentWidth(getCompConteneur());
	}

	/** The height that the controls of the internal window need, in pixels. */
	public int getRequestedHeight()
	{
		return ViewUtils.measureHeight(getCompConteneur());
	}
}
