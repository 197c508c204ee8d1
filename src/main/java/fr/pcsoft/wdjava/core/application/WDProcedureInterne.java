package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.poo.ClassLocator;

import java.lang.reflect.Method;

/**
 * Procédure interne d'un traitement : une méthode de l'objet qui la déclare.
 */
public class WDProcedureInterne
{
	private final String nom;
	private final Object cible;

	public WDProcedureInterne(String nom, Object cible)
	{
		this.nom = nom;
		this.cible = cible;
	}

	public final String getName()
	{
		return nom;
	}

	/**
	 * Rappel de la procédure pour le nombre de paramètres donné, <code>null</code> si elle n'a pas cette forme.
	 */
	public WDCallback getCallback(boolean avecSuffixe, int nbParametres)
	{
		Method m = ClassLocator.findMethod(cible.getClass(), nom, nbParametres);
		return m != null ? new WDCallback(nom, m, cible) : null;
	}
}
