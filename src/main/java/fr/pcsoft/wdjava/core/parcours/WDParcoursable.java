package fr.pcsoft.wdjava.core.parcours;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Valeur qu'une boucle POUR TOUT peut parcourir.
 */
public interface WDParcoursable
{
	/**
	 * Crée le parcours de la valeur.
	 *
	 * @param variable la variable de parcours.
	 * @param debut la borne de début (ou la variable d'indice, selon la source).
	 * @param fin la borne de fin.
	 * @param ordre l'ordre de parcours.
	 * @param inverse <code>true</code> pour un parcours inverse.
	 * @param selection <code>true</code> pour ne parcourir que la sélection.
	 * @return le parcours.
	 */
	IWDParcours createParcours(WDObjet variable, WDObjet debut, WDObjet fin, WDObjet ordre, boolean inverse, boolean selection);
}
