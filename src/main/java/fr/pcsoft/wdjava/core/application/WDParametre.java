package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Traitement des paramètres d'appel des procédures.
 */
public final class WDParametre
{
	private WDParametre()
	{
	}

	private static boolean isTypeSimple(int type)
	{
		switch(type)
		{
			case 1: case 8: case 9: case 16: case 24: case 25: case 26: case 27:
				return true;
			default:
				return false;
		}
	}

	/**
	 * Un traitement non bloquant (thread, tâche, mise à jour différée) reçoit une copie des valeurs simples,
	 * que l'appelant peut modifier ensuite sans effet sur lui.
	 */
	public static void traiterParametreTraitementNonBloquant(WDObjet[] parametres)
	{
		if(parametres == null)
			return;
		for(int i = 0; i < parametres.length; i++)
		{
			WDObjet p = parametres[i];
			if(p != null && isTypeSimple(p.getValeur().getTypeVar()))
				parametres[i] = WDCallback.copy(p.getValeur());
		}
	}
}
