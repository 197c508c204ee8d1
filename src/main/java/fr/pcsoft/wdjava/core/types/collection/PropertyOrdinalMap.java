package fr.pcsoft.wdjava.core.types.collection;

import fr.pcsoft.wdjava.core.EWDPropriete;

class PropertyOrdinalMap 
{
	static final int[] ordinalMap = new int[EWDPropriete.values().length];
	
	static // Correspondance entre les valeurs de l'énumération et les cas des switch
	{ 
		try { ordinalMap[EWDPropriete.PROP_NOM.ordinal()] = 1;} 
		catch (NoSuchFieldError e) {}
	}
}
