package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Entier WLanguage sur 1 octet : la valeur affectée est réduite à l'octet de poids faible.
 */
public class WDEntier1 extends WDEntierCourt
{
	public WDEntier1()
	{
	}

	public WDEntier1(long valeur)
	{
		setValeur(valeur);
	}

	public WDEntier1(String valeur)
	{
		setValeur(valeur);
	}

	public WDEntier1(WDObjet valeur)
	{
		setValeur(valeur);
	}

	@Override
	protected int reduire(long valeur)
	{
		return (byte) valeur;
	}

	@Override
	protected int getTaille()
	{
		return 1;
	}

	@Override
	public int getTypeVar()
	{
		return 6;
	}
}
