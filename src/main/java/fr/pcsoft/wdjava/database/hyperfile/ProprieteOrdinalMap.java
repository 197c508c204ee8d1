/*
 * Builds a table from EWDPropriete ordinals to branch indices 1 to 7, for use in switches;
 * ordinals of properties that are not listed keep the value 0.
 */
package fr.pcsoft.wdjava.database.hyperfile;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * Table de correspondance entre l'ordinal d'une propriété
 * et l'indice de branchement qui lui est associé.
 */
class ProprieteOrdinalMap {
	
	/**
	 * Sized from values().length, so every ordinal present at run time is a valid index.
	 */
	static final int[] proprieteMap = new int[EWDPropriete.values().length];
	static {
		// Each assignment catches NoSuchFieldError on its own, so a missing constant leaves only
		// its slot at 0 and does not break class initialisation.
		try {
			proprieteMap[EWDPropriete.PROP_INALTERABLE.ordinal()]	= 1;
		} catch (NoSuchFieldError ex) {
		}
		try {
			proprieteMap[EWDPropriete.PROP_CRYPTAGEFIC.ordinal()]	= 2;
		} catch (NoSuchFieldError ex) {
		}
		try {
			proprieteMap[EWDPropriete.PROP_CRYPTAGEMMO.ordinal()]	= 3;
		} catch (NoSuchFieldError ex) {
		}
		try {
			proprieteMap[EWDPropriete.PROP_CRYPTAGENDX.ordinal()]	= 4;
		} catch (NoSuchFieldError ex) {
		}
		try {
			proprieteMap[EWDPropriete.PROP_REPERTOIRE.ordinal()]	= 5;
		} catch (NoSuchFieldError ex) {
		}
		try {
			proprieteMap[EWDPropriete.PROP_NOM.ordinal()]	= 6;
		} catch (NoSuchFieldError ex) {
		}
		try {
			proprieteMap[EWDPropriete.PROP_TYPE.ordinal()]	= 7;
		} catch (NoSuchFieldError ex) {
		}
	}
}
