/*
 * Maps property ordinals to small indexes: page number is 1, page count is 2, and all others stay
 * 0. A constant missing at runtime is skipped through NoSuchFieldError.
 */
package fr.pcsoft.wdjava.ui.champs.image;

import fr.pcsoft.wdjava.core.EWDPropriete;

class PropertyIndexMap {
	static final int[] propertyIndexes;
	static {
		propertyIndexes = new int[EWDPropriete.values().length];
		try {
			propertyIndexes[EWDPropriete.PROP_NUMEROPAGE.ordinal()] = 1;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			propertyIndexes[EWDPropriete.PROP_NOMBREPAGES.ordinal()] = 2;
		} catch (NoSuchFieldError ignored) {
		}
	}
}
