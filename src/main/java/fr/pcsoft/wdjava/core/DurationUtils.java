package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.types.DurationUnit;
import fr.pcsoft.wdjava.core.types.WDDuree;

/**
 * Lecture des durées passées aux fonctions : une valeur de type Durée est convertie dans l'unité demandée,
 * un nombre est déjà exprimé dans cette unité.
 */
public final class DurationUtils
{
	private DurationUtils()
	{
	}

	public static int getIntFromDuration(WDObjet duree, DurationUnit unite)
	{
		WDObjet valeur = duree.getValeur();
		if(valeur instanceof WDDuree)
			return (int) ((WDDuree) valeur).getValueIn(unite);
		return valeur.getInt();
	}
}
