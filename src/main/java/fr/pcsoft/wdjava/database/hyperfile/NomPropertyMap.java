package fr.pcsoft.wdjava.database.hyperfile;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * Table de correspondance entre l'ordinal d'une propriété
 * et l'indice de branchement qui lui est associé.
 */
class NomPropertyMap {

	static final int[] nomMap = new int[EWDPropriete.values().length];
	static {
		try {
		nomMap[EWDPropriete.PROP_NOM.ordinal()] = 1;
		} catch (NoSuchFieldError ex) {
		}
	}
}
