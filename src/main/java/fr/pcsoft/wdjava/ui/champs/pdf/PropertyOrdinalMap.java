/*
 * Table from property enum ordinal to a case number from 1 to 4 for the four properties handled,
 * left at 0 for every other property. Each entry has its own try, so a constant missing at run
 * time raises NoSuchFieldError and leaves only that entry at 0.
 */
package fr.pcsoft.wdjava.ui.champs.pdf;

import fr.pcsoft.wdjava.core.EWDPropriete;

class PropertyOrdinalMap {
	static final int[] propertyOrdinals;

	static {
		propertyOrdinals = new int[EWDPropriete.values().length];
		try {
			propertyOrdinals[EWDPropriete.PROP_NOMCOMPLET.ordinal()] = 1;
		} catch (NoSuchFieldError ignored) {
		}

		try {
			propertyOrdinals[EWDPropriete.PROP_NUMEROPAGE.ordinal()] = 2;
		} catch (NoSuchFieldError ignored) {
		}

		try {
			propertyOrdinals[EWDPropriete.PROP_NOMBREPAGES.ordinal()] = 3;
		} catch (NoSuchFieldError ignored) {
		}

		try {
			propertyOrdinals[EWDPropriete.PROP_ZOOMLECTEURPDF.ordinal()] = 4;
		} catch (NoSuchFieldError ignored) {
		}

	}
}
