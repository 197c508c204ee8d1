/*
 * Translates EWDPropriete ordinals into case numbers 1 to 11 for the type, array-size, index and
 * name properties and the date and time components, and leaves any other property at 0. The table
 * is sized from the enum at class load, so it has one slot for every constant present.
 */
package fr.pcsoft.wdjava.database.hyperfile;

import fr.pcsoft.wdjava.core.EWDPropriete;

class PropertyIndexMap
{
	static final int[] ordinals = new int[EWDPropriete.values().length];
	static
	{
		// Each entry has its own try, so a missing constant leaves only its own slot at 0 and does
		// not stop the others from being filled.
		try {
			ordinals[EWDPropriete.PROP_TYPE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
			
		}
		try {
			ordinals[EWDPropriete.PROP_NBELEMENTTABLEAU.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
			
		}
		try {
			ordinals[EWDPropriete.PROP_INDICE.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
			
		}
		try {
			ordinals[EWDPropriete.PROP_NOM.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
			
		}
		try {
			// Year through millisecond take the consecutive numbers 5 to 11, from the largest unit
			// to the smallest.
			ordinals[EWDPropriete.PROP_ANNEE.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
			
		}
		try {
			ordinals[EWDPropriete.PROP_MOIS.ordinal()] = 6;
		} catch (NoSuchFieldError e) {
			
		}
		try {
			ordinals[EWDPropriete.PROP_JOUR.ordinal()] = 7;
		} catch (NoSuchFieldError e) {
			
		}
		try {
			ordinals[EWDPropriete.PROP_HEURE.ordinal()] = 8;
		} catch (NoSuchFieldError e) {
			
		}
		try {
			ordinals[EWDPropriete.PROP_MINUTE.ordinal()] = 9;
		} catch (NoSuchFieldError e) {
			
		}
		try {
			ordinals[EWDPropriete.PROP_SECONDE.ordinal()] = 10;
		} catch (NoSuchFieldError e) {
			
		}
		try {
			ordinals[EWDPropriete.PROP_MILLISECONDE.ordinal()] = 11;
		} catch (NoSuchFieldError e) {
			
		}
		
	}
}
