package fr.pcsoft.wdjava.core.element;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Valeur dont les éléments (membres, sous-éléments) s'atteignent par leur nom.
 */
public interface IWDElementAccess
{
	WDObjet getElement(String nom);

	/**
	 * @param erreurSiAbsent <code>true</code> pour lever une erreur si l'élément n'existe pas.
	 * @return l'élément, <code>null</code> s'il n'existe pas.
	 */
	WDObjet getElement(String nom, boolean erreurSiAbsent);
}
