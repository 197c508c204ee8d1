package fr.pcsoft.wdjava.core.parcours;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Parcours (boucle POUR TOUT) d'une source : {@link #testParcours()} avance à l'élément suivant.
 */
public interface IWDParcours
{
	/**
	 * Avance à l'élément suivant.
	 *
	 * @return <code>true</code> tant qu'il reste un élément.
	 */
	boolean testParcours();

	/**
	 * @return l'élément courant.
	 */
	Object getElementCourant();

	/**
	 * @return la variable de parcours : la valeur de l'élément courant.
	 */
	WDObjet getVariableParcours();

	/**
	 * @return l'indice de l'élément courant.
	 */
	int getIndex();

	/**
	 * @return la source parcourue.
	 */
	WDObjet getSource();

	/**
	 * Reprend le parcours à son début.
	 */
	void reset();

	/**
	 * Termine le parcours (sortie de boucle).
	 */
	void finParcours();

	/**
	 * Libère les ressources du parcours.
	 */
	void release();
}
