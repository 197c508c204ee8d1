/*
 * Same single mapping, PROP_NOM to 1 and all other EWDPropriete slots 0, kept in a separate table.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.EWDPropriete;

class NomOnlyEnumOrdinals{
	static final int[] nomOrdinals = new int[EWDPropriete.values().length];
    static {
        try {
        	nomOrdinals[EWDPropriete.PROP_NOM.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        	// rien
        }
    }
}
