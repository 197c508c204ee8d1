package fr.pcsoft.wdjava.ui.champs;

import android.content.Context;
import android.view.View;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Champ d'une fenêtre : il crée sa vue Android quand la fenêtre s'affiche.
 */
public abstract class WDChamp extends ChampBase
{
	private View vue = null;

	protected WDChamp()
	{
	}

	protected WDChamp(String nom)
	{
		super(nom);
	}

	/** Champ créé pour une colonne de table. */
	protected WDChamp(fr.pcsoft.wdjava.ui.champs.table.colonne.ChampParams params)
	{
		super(params);
	}

	/**
	 * Crée la vue Android du champ.
	 */
	protected abstract View creerVue(Context contexte);

	public final View getVue(Context contexte)
	{
		if(vue == null)
		{
			vue = creerVue(contexte);
			// the colours and the font given before the view existed (the control's initialisation) reach it
			if(couleurDonnee)
				appliquerCouleur(couleur);
			if(couleurFondDonnee)
				appliquerCouleurFond(couleurFond);
			appliquerPoliceDonnee();
		}
		return vue;
	}

	public final View getVue()
	{
		return vue;
	}

	/**
	 * Mise à jour de l'interface demandée par un traitement (UiThread.updateUI), sur le thread principal.
	 */
	public void updateUI_WL(WDObjet... params)
	{
	}

	@Override
	public void release()
	{
		vue = null;
		super.release();
	}

	@Override
	public View getCompPrincipal()
	{
		return vue;
	}

	/** La fenêtre du champ vient d'être créée : un champ simple n'a rien à faire. */
	public void onCreateWindow()
	{
	}

	/** The view that holds the control in its container: its own view. */
	@Override
	public View getCompConteneur()
	{
		Context contexte = fr.pcsoft.wdjava.ui.activite.ActiviteUtils.getCurrentActivity();
		return getVue(contexte != null ? contexte : fr.pcsoft.wdjava.core.application.ApplicationManager.getInstance().getContext());
	}
}
