package fr.pcsoft.wdjava.core.erreur;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Erreur non fatale : son traitement peut la laisser passer en donnant la valeur que renvoie la fonction en erreur.
 */
public class WDErreurNonFatale extends WDException
{
	private WDObjet valeurRetour = null;

	public WDErreurNonFatale(String message)
	{
		super(message);
	}

	public void setReturnValue(WDObjet valeur)
	{
		valeurRetour = valeur;
	}
}
