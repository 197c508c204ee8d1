/*
 * Builds two lookup tables that turn enum constants into small case numbers: datePropOrdinals maps
 * five EWDPropriete date and time fields to 1 to 5, and dateUnitOrdinals maps six DurationUnit
 * constants to 1 to 6. Each array is sized to its enum, so every ordinal has a slot, and unlisted
 * constants read 0.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.EWDPropriete;

class DateEnumOrdinals{
	static final int[] datePropOrdinals = new int[EWDPropriete.values().length];
    static {
        try {
        	// Each entry sits in its own try so that a constant missing at run time
        	// (NoSuchFieldError) leaves only its own slot at 0 while later entries are still
        	// filled; for example PROP_MINUTE, when present, reads 3.
        	datePropOrdinals[EWDPropriete.PROP_JOUR.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        	// rien
        }
        try {
        	datePropOrdinals[EWDPropriete.PROP_HEURE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        	// rien
        }
        try {
        	datePropOrdinals[EWDPropriete.PROP_MINUTE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        	// rien
        }
        try {
        	datePropOrdinals[EWDPropriete.PROP_SECONDE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        	// rien
        }
        try {
        	datePropOrdinals[EWDPropriete.PROP_MILLISECONDE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        	// rien
        }
        
    }
    static final int[] dateUnitOrdinals = new int[DurationUnit.values().length];    
   static {        
        try {
        	dateUnitOrdinals[DurationUnit.DAY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        	// rien
        }
        try {
        	dateUnitOrdinals[DurationUnit.HOUR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        	// rien
        }
        try {
        	dateUnitOrdinals[DurationUnit.MINUTE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        	// rien
        }
        try {
        	dateUnitOrdinals[DurationUnit.SECOND.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        	// rien
        }
        try {
        	dateUnitOrdinals[DurationUnit.CENTISECOND.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        	// rien
        }
        try {
        	dateUnitOrdinals[DurationUnit.MILLISECOND.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        	// rien
        }
    }    
}
