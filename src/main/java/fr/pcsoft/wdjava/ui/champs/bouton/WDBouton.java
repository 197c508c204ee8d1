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
public class WDBouton extends WDChamp
{
	private final String libelle;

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
		vue.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					appelPCode(18);
				}
				catch(RuntimeException e)
				{
					WDErreurManager.handleException(e);
				}
			}
		});
		return vue;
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
