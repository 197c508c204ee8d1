/*
 * Maps the rectangle properties PROP_X, PROP_Y, PROP_LARGEUR and PROP_HAUTEUR to 1 through 4 in an
 * array sized to EWDPropriete. Unlisted properties read 0, and each guarded entry stays 0 on its
 * own if its constant is missing at run time.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.EWDPropriete;

class RectangleEnumOrdinals{
	static final int[] rectOrdinals = new int[EWDPropriete.values().length]; 
    static {
        try {
        	rectOrdinals[EWDPropriete.PROP_X.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        	// rien
        }
        try {
        	rectOrdinals[EWDPropriete.PROP_Y.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        	// rien
        }
        try {
        	rectOrdinals[EWDPropriete.PROP_LARGEUR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        	// rien
        }
        try {
        	rectOrdinals[EWDPropriete.PROP_HAUTEUR.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        	// rien
        }
    }
}
