/*
 * Maps property enum constants, by ordinal, to the case numbers 1 to 8 that scheduler resource
 * property switches use; the table is filled once, when the class loads.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * The properties of a scheduler resource, by the number its property switches use.
 */
class PropertyOrdinalMap {
	/**
	 * Sized to the whole enum so any ordinal is a valid index; unlisted properties keep 0.
	 */
	static final int[] propertyIndex = new int[EWDPropriete.values().length];

	static {
		propertyIndex[EWDPropriete.PROP_COULEURFOND.ordinal()] = 1;
		propertyIndex[EWDPropriete.PROP_COULEURFONDTITRE.ordinal()] = 2;
		propertyIndex[EWDPropriete.PROP_POLICENOM.ordinal()] = 3;
		propertyIndex[EWDPropriete.PROP_POLICETAILLE.ordinal()] = 4;
		propertyIndex[EWDPropriete.PROP_POLICEGRAS.ordinal()] = 5;
		propertyIndex[EWDPropriete.PROP_POLICEITALIQUE.ordinal()] = 6;
		propertyIndex[EWDPropriete.PROP_POLICESOULIGNEE.ordinal()] = 7;
		propertyIndex[EWDPropriete.PROP_POLICEBARREE.ordinal()] = 8;
	}
}
