package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDReel;

/**
 * Création des valeurs WLanguage des types simples de Java : booléen, entier sur 4 ou 8 octets, réel.
 */
public final class WDObjetFactory
{
	private WDObjetFactory()
	{
	}

	public static WDObjet valueOf(boolean valeur)
	{
		return new WDBooleen(valeur);
	}

	public static WDObjet valueOf(int valeur)
	{
		return new WDEntier4(valeur);
	}

	public static WDObjet valueOf(long valeur)
	{
		return new WDEntier8(valeur);
	}

	public static WDObjet valueOf(double valeur)
	{
		return new WDReel(valeur);
	}
}
