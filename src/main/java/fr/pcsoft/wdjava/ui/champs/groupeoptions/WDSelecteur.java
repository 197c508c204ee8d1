package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.view.ViewGroup;
import android.widget.RadioGroup;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.activite.ActiviteUtils;

/**
 * Sélecteur : un groupe de boutons radio dont une seule option est choisie ; sa valeur est l'indice (à partir de 1)
 * de l'option choisie, 0 si aucune.
 */
public class WDSelecteur extends MultiOptionGroup
{
	private int initialValue = 0;

	@Override
	protected ViewGroup creerConteneur()
	{
		RadioGroup groupe = new SelecteurRadioGroup(this, ActiviteUtils.getCurrentActivity());
		groupe.setOnCheckedChangeListener(new SelecteurCheckListener(this));
		return groupe;
	}

	@Override
	public WDObjet getValeur()
	{
		for(int i = 0; i < optionCount; i++)
			if(options[i].isSelectionnee())
				return new WDEntier4(i + 1);
		return new WDEntier4(0);
	}

	@Override
	public int getInt()
	{
		return getValeur().getInt();
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		setValeur(valeur.getInt());
	}

	/**
	 * Choisit l'option d'indice donné (à partir de 1) ; hors des options, aucune n'est choisie.
	 */
	@Override
	public void setValeur(int indice)
	{
		boolean old = internalChange;
		internalChange = true;
		try
		{
			if(indice >= 1 && indice <= optionCount)
				options[indice - 1].setValeur(true);
			else
				((RadioGroup)getCompPrincipal()).clearCheck();
		}
		finally
		{
			internalChange = old;
		}
	}

	@Override
	public void setValeurInitiale(WDObjet valeur)
	{
		initialValue = valeur.getInt();
		setValeur(initialValue);
	}

	@Override
	public WDObjet getValeurInitiale()
	{
		return new WDEntier4(initialValue);
	}

	@Override
	public void raz(boolean recursif)
	{
		setValeur(initialValue);
	}
}
