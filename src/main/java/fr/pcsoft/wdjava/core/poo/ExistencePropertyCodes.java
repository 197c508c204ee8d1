/*
 * Table from EWDPropriete ordinal to a switch code: 1 for PROP_EXISTE, 2 for PROP_VIDE and 0 for
 * every other property.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.EWDPropriete;

class ExistencePropertyCodes
{
	static final int[] propertyCodes=new int[EWDPropriete.values().length];
	static{try{propertyCodes[EWDPropriete.PROP_EXISTE.ordinal()]=1;}catch(NoSuchFieldError localNoSuchFieldError){}
		// Each entry has its own try, so a NoSuchFieldError on one constant leaves only its slot
		// at 0.
		try{propertyCodes[EWDPropriete.PROP_VIDE.ordinal()]=2;}catch(NoSuchFieldError localNoSuchFieldError1){}}
}
