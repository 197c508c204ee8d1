package fr.pcsoft.wdjava.core.parcours;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Parcours POUR TOUT d'une valeur parcourable (tableau...), avec sa variable de parcours.
 */
public final class WDParcoursFactory
{
	private WDParcoursFactory()
	{
	}

	/**
	 * @param options options du parcours (tel que le code les donne), sans effet sur un parcours du début à la fin.
	 * @return le parcours, <code>null</code> si la valeur n'est pas parcourable.
	 */
	public static IWDParcours pourTout(WDObjet source, WDObjet variable, int options)
	{
		return source instanceof WDParcoursable ? ((WDParcoursable) source).createParcours(variable, null, null, null, false, false) : null;
	}
}
