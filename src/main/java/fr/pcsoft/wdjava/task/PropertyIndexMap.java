/*
 * Builds a table indexed by EWDPropriete ordinal that gives the seven parallel-task properties the
 * numbers 1 to 7. Every other property keeps 0.
 */
package fr.pcsoft.wdjava.task;

import fr.pcsoft.wdjava.core.EWDPropriete;

class PropertyIndexMap {

	static final int[] ordinalMap;
	static {
		ordinalMap = new int[EWDPropriete.values().length];
		// Each lookup has its own NoSuchFieldError guard. A constant that is absent leaves its
		// slot at 0 and does not stop class initialization.
		try {
			ordinalMap[EWDPropriete.PROP_ANNULEE.ordinal()] = 1;
		}
		catch (NoSuchFieldError _ex) {
		}
		try {
			ordinalMap[EWDPropriete.PROP_TERMINEE.ordinal()] = 2;
		}
		catch (NoSuchFieldError _ex) {
		}
		try {
			ordinalMap[EWDPropriete.PROP_ETAT.ordinal()] = 3;
		}
		catch (NoSuchFieldError _ex) {
		}
		try {
			ordinalMap[EWDPropriete.PROP_IDENTIFIANT.ordinal()] = 4;
		}
		catch (NoSuchFieldError _ex) {
		}
		try {
			ordinalMap[EWDPropriete.PROP_VALEURRENVOYEE.ordinal()] = 5;
		}
		catch (NoSuchFieldError _ex) {
		}
		try {
			ordinalMap[EWDPropriete.__PROP_MA_TACHE_PARALLELE_PRECEDENTE.ordinal()] = 6;
		}
		catch (NoSuchFieldError _ex) {
		}
		try {
			ordinalMap[EWDPropriete.__PROP_MES_TACHES_PARALLELES_PRECEDENTES.ordinal()] = 7;
		}
		catch (NoSuchFieldError _ex) {
		}
	}
}
