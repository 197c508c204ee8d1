/*
 * Maps six EWDPropriete member properties to case numbers 1 to 6, from PROP_MEMBRE to PROP_NOM, in
 * an array sized to the enum where unlisted properties read 0. Each assignment has its own
 * NoSuchFieldError guard, so a constant absent at run time only leaves its own slot at 0.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.EWDPropriete;

class MembreEnumOrdinals{
	static final int[] propertyOrdinals = new int[EWDPropriete.values().length];
    static {
        try {
        	propertyOrdinals[EWDPropriete.PROP_MEMBRE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        	// rien
        }
        try {
        	propertyOrdinals[EWDPropriete.PROP_OCCURRENCE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        	// rien
        }
        try {
        	propertyOrdinals[EWDPropriete.PROP_CLASSE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        	// rien
        }
        try {
        	propertyOrdinals[EWDPropriete.PROP_EXISTE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        	// rien
        }
        try {
        	propertyOrdinals[EWDPropriete.PROP_TYPE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        	// rien
        }
        try {
        	propertyOrdinals[EWDPropriete.PROP_NOM.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        	// rien
        }        
    }
    
}
