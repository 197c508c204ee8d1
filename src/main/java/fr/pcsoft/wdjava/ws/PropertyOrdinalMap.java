/*
 * Turns property enum ordinals into the case numbers that WDWSEntiteXSD.getProp and setProp switch
 * on: existence 1, type 2, occurrence 3, all others 0.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;

class PropertyOrdinalMap
{
	static final int[] ordinalMap = new int[ EWDPropriete.values().length ];

	static
	{
		try { ordinalMap[ EWDPropriete.PROP_EXISTE.ordinal() ] = 1; } catch( NoSuchFieldError ignore ) {}
		try { ordinalMap[ EWDPropriete.PROP_TYPE.ordinal() ] = 2; } catch( NoSuchFieldError ignore ) {}
		try { ordinalMap[ EWDPropriete.PROP_OCCURRENCE.ordinal() ] = 3; } catch( NoSuchFieldError ignore ) {}
	}

}
