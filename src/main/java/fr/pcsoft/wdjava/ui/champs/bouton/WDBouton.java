package fr.pcsoft.wdjava.ui.champs.bouton;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.ui.champs.WDChamp;

/**
 * Champ bouton : un clic exécute son code de clic.
 */
public class WDBouton extends WDChamp implements BoutonControl
{
	private final String libelle;

	/** Vue du bouton. */
	Button boutonView = null;
	/** Le clic donne le focus au bouton. */
	boolean focusOnClick = false;
	/** Bouton à bascule (on/off) et son état. */
	boolean toggleMode = false;
	boolean toggled = false;
	/** Le code de clic est lancé après le traitement de l'événement. */
	boolean deferClick = false;
	/** Bouton par défaut de la fenêtre. */
	boolean defaultButton = false;
	/** Délai avant le clic automatique, en ms. */
	int delai = 0;

	public WDBouton(String nom, String libelle)
	{
		super(nom);
		this.libelle = libelle;
	}

	/**
	 * Code de clic du bouton.
	 */
	protected void clic()
	{
	}

	@Override
	protected View creerVue(Context contexte)
	{
		Button vue = new Button(contexte);
		vue.setText(libelle);
		boutonView = vue;
		vue.setOnClickListener(new BoutonClickListener(this));
		return vue;
	}

	/**
	 * Le clic de l'utilisateur : une erreur du code de clic est montrée et l'application continue.
	 */
	@Override
	public WDObjet appelPCode_TLM(int num, int type)
	{
		try
		{
			return super.appelPCode_TLM(num, type);
		}
		catch(RuntimeException e)
		{
			WDErreurManager.handleException(e);
			return null;
		}
	}

	/** Le conteneur du bouton (sa fenêtre). */
	fr.pcsoft.wdjava.ui.champs.ChampConteneur parent = null;

	@Override
	public void setPere(fr.pcsoft.wdjava.ui.ChampObjet pere)
	{
		super.setPere(pere);
		parent = pere instanceof fr.pcsoft.wdjava.ui.champs.ChampConteneur ? (fr.pcsoft.wdjava.ui.champs.ChampConteneur)pere : null;
	}

	@Override
	public void setDelai(int delai)
	{
		this.delai = delai;
	}

	@Override
	public boolean isOnOff()
	{
		return toggleMode;
	}

	@Override
	public String getString()
	{
		return libelle;
	}

	/**
	 * Le clic (événement 18) exécute le code de clic du bouton.
	 */
	@Override
	protected WDObjet executerTraitement(int num)
	{
		if(num == 18)
			clic();
		return super.executerTraitement(num);
	}
}
