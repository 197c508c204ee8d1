package fr.pcsoft.wdjava.ui.champs.fenetre;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.ui.ChampObjet;
import fr.pcsoft.wdjava.ui.activite.ActiviteUtils;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.ChampConteneur;
import fr.pcsoft.wdjava.ui.champs.ChampAnchorable;
import fr.pcsoft.wdjava.ui.champs.WDChamp;

import java.util.ArrayList;
import java.util.List;

/**
 * Fenêtre : ses champs sont affichés, les uns sous les autres, par une activité.
 */
public abstract class WDFenetre extends ChampConteneur implements FenetreOuvrable
{
	private String titre = "";
	private boolean ouverte = false;
	private WDActivite activite = null;
	private WDObjet valeurRenvoyee = null;
	private WDObjet[] parametres = new WDObjet[0];
	private final List<WindowListener2> ecouteurs = new ArrayList<WindowListener2>();

	protected WDFenetre(String nom)
	{
		super(nom);
	}

	/**
	 * Création des champs de la fenêtre, à son ouverture.
	 */
	protected abstract void initialiserChamps();

	/**
	 * Code d'initialisation de la fenêtre, une fois ses champs créés.
	 */
	protected void init()
	{
	}

	@Override
	public boolean isFenetre()
	{
		return true;
	}

	@Override
	public String getNomFenetre()
	{
		return getName();
	}

	@Override
	public String getTitreFenetre()
	{
		return titre;
	}

	public void setTitreFenetre(String titre)
	{
		this.titre = titre;
		if(activite != null)
			activite.setTitle(titre);
	}

	public final WDObjet[] getParametres()
	{
		return parametres;
	}

	@Override
	public void ouvre(WindowMode mode, WDObjet[] params)
	{
		if(ouverte)
		{
			afficherPremierPlan();
			return;
		}
		parametres = params != null ? params : new WDObjet[0];
		getFils().clear();
		initialiserChamps();
		ouverte = true;
		ApplicationManager app = ApplicationManager.getInstance();
		app.onWindowOpened(this);
		for(WindowListener2 e : new ArrayList<WindowListener2>(ecouteurs))
			e.onWindowOpen(this);
		Context contexte = app.getContext();
		Intent intent = new Intent(contexte, WDActivite.class);
		intent.putExtra(WDActivite.EXTRA_FENETRE, getNomFenetre());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		contexte.startActivity(intent);
	}

	/**
	 * L'activité de la fenêtre est créée : elle affiche les champs.
	 */
	public void onActiviteCreee(WDActivite activite)
	{
		this.activite = activite;
		LinearLayout contenu = new LinearLayout(activite);
		contenu.setOrientation(LinearLayout.VERTICAL);
		for(ChampObjet c : getFils())
		{
			if(c instanceof WDChamp)
			{
				View v = ((WDChamp)c).getVue(activite);
				if(v != null)
					contenu.addView(v);
			}
			else if(c instanceof ChampAnchorable)
				contenu.addView(((ChampAnchorable)c).getCompConteneur());
		}
		activite.setContentView(contenu);
		activite.setTitle(titre);
		ActiviteUtils.setCurrentActivity(activite);
		init();
		for(WindowListener2 e : new ArrayList<WindowListener2>(ecouteurs))
			e.onWindowActivate(this);
	}

	/**
	 * L'activité de la fenêtre est détruite : la fenêtre est fermée.
	 */
	public void onActiviteDetruite(WDActivite activite)
	{
		if(this.activite != activite)
			return;
		this.activite = null;
		ouverte = false;
		for(WindowListener2 e : new ArrayList<WindowListener2>(ecouteurs))
			e.onWindowClose(this);
		ApplicationManager.getInstance().onWindowClosed(this);
	}

	@Override
	public void ferme()
	{
		if(activite != null)
			activite.finish();
	}

	/**
	 * Ferme la fenêtre en renvoyant une valeur.
	 */
	public void ferme(WDObjet valeur)
	{
		valeurRenvoyee = valeur;
		ferme();
	}

	@Override
	public WDObjet getValeurRenvoyee()
	{
		return valeurRenvoyee;
	}

	@Override
	public boolean estOuverte()
	{
		return ouverte;
	}

	@Override
	public boolean estOuverteEtAffichee()
	{
		return ouverte && activite != null;
	}

	@Override
	public boolean isFenetreCree()
	{
		return activite != null;
	}

	public final WDActivite getActivite()
	{
		return activite;
	}

	@Override
	public void afficherPremierPlan()
	{
		if(activite != null)
		{
			Intent intent = new Intent(activite, WDActivite.class);
			intent.putExtra(WDActivite.EXTRA_FENETRE, getNomFenetre());
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			activite.startActivity(intent);
		}
	}

	@Override
	public void ajouterEcouteurFenetre(WindowListener2 ecouteur)
	{
		ecouteurs.add(ecouteur);
	}
}
