/*
 * Maps each property enum constant's ordinal to a case number from 1 to 3 for switch statements;
 * every other ordinal keeps 0.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;

class ConnectionPropertyOrdinalMap
{
	static final int[] connectionOrdinalMap = new int[ EWDPropriete.values().length ];
	
	static 
	{
		// NoSuchFieldError is caught so that a constant absent at run time leaves its slot at 0
		// instead of failing class initialization.
		try { connectionOrdinalMap[EWDPropriete.PROP_ADRESSE.ordinal()] = 1; } catch( NoSuchFieldError ignore ) {}
		try { connectionOrdinalMap[EWDPropriete.PROP_PORT.ordinal()] = 2; } catch( NoSuchFieldError ignore ) {}
		try { connectionOrdinalMap[EWDPropriete.PROP_IGNOREERREUR.ordinal()] = 3; } catch( NoSuchFieldError ignore ) {}
	}
}
