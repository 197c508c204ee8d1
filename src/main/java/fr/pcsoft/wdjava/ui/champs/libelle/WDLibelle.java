package fr.pcsoft.wdjava.ui.champs.libelle;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.champs.WDChamp;

/**
 * Champ libellé : affiche un texte.
 */
public class WDLibelle extends WDChamp
{
	private String texte;

	public WDLibelle(String nom, String texte)
	{
		super(nom);
		this.texte = texte;
	}

	@Override
	protected View creerVue(Context contexte)
	{
		TextView vue = new TextView(contexte);
		vue.setText(texte);
		return vue;
	}

	@Override
	public String getString()
	{
		return texte;
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		texte = valeur.getString();
		if(getVue() != null)
			((TextView)getVue()).setText(texte);
	}
}
