/*
 * Maps each EWDPropriete ordinal to a fixed case number from 1 to 12 for the position properties,
 * leaving 0 for every other property. The array is sized from the enum's values, so every ordinal
 * has a slot. Each assignment sits in its own NoSuchFieldError guard, so a constant absent from
 * the runtime enum leaves only that entry at 0 while the others are still filled.
 */
package fr.pcsoft.wdjava.geo;

import fr.pcsoft.wdjava.core.EWDPropriete;

class PropertyIndexMap {
    /**
     * Indexed by EWDPropriete.ordinal(); a value of 0 means the property has no mapping here.
     */
    static final int[] PROPERTY_INDEX;

    static {
        PROPERTY_INDEX = new int[EWDPropriete.values().length];
        try {
			PROPERTY_INDEX[EWDPropriete.PROP_LATITUDE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			PROPERTY_INDEX[EWDPropriete.PROP_LONGITUDE.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			PROPERTY_INDEX[EWDPropriete.PROP_DIRECTION.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			PROPERTY_INDEX[EWDPropriete.PROP_PRECISION.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			PROPERTY_INDEX[EWDPropriete.PROP_VITESSE.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
		try {
			PROPERTY_INDEX[EWDPropriete.PROP_DATEMESURE.ordinal()] = 6;
		} catch (NoSuchFieldError e) {
		}
		try {
			PROPERTY_INDEX[EWDPropriete.PROP_ALTITUDEVALIDE.ordinal()] = 7;
		} catch (NoSuchFieldError e) {
		}
		try {
			PROPERTY_INDEX[EWDPropriete.PROP_DIRECTIONVALIDE.ordinal()] = 8;
		} catch (NoSuchFieldError e) {
		}
		try {
			PROPERTY_INDEX[EWDPropriete.PROP_PRECISIONVALIDE.ordinal()] = 9;
		} catch (NoSuchFieldError e) {
		}
		try {
			PROPERTY_INDEX[EWDPropriete.PROP_VITESSEVALIDE.ordinal()] = 10;
		} catch (NoSuchFieldError e) {
		}
		try {
			PROPERTY_INDEX[EWDPropriete.PROP_POSITIONVALIDE.ordinal()] = 11;
		} catch (NoSuchFieldError e) {
		}
		try {
			PROPERTY_INDEX[EWDPropriete.PROP_ALTITUDE.ordinal()] = 12;
		} catch (NoSuchFieldError e) {
		}
    }
}
