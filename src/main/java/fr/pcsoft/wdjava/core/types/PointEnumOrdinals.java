/*
 * Maps PROP_X to 1 and PROP_Y to 2 in an array sized to EWDPropriete; other properties, or a
 * constant missing at run time, read 0.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.EWDPropriete;

class PointEnumOrdinals {
    static final int[] pointOrdinals = new int[EWDPropriete.values().length];
    static {
        try {
        	pointOrdinals[EWDPropriete.PROP_X.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        	// rien
        }
        try {
        	pointOrdinals[EWDPropriete.PROP_Y.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        	// rien
        }
    }
}
