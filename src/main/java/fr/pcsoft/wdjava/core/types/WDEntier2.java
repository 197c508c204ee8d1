package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Entier WLanguage sur 2 octets : la valeur affectée est réduite aux 2 octets de poids faible.
 */
public class WDEntier2 extends WDEntierCourt
{
	public WDEntier2()
	{
	}

	public WDEntier2(long valeur)
	{
		setValeur(valeur);
	}

	public WDEntier2(String valeur)
	{
		setValeur(valeur);
	}

	public WDEntier2(WDObjet valeur)
	{
		setValeur(valeur);
	}

	@Override
	protected int reduire(long valeur)
	{
		return (short) valeur;
	}

	@Override
	protected int getTaille()
	{
		return 2;
	}

	@Override
	public int getTypeVar()
	{
		return 7;
	}
}
