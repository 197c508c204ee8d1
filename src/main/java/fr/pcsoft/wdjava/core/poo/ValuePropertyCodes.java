/*
 * Table from EWDPropriete ordinal to a switch code: PROP_VALEUR 1, PROP_TYPE 2, PROP_OCCURRENCE 3,
 * PROP_EXISTE 4, any other property 0.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.EWDPropriete;

class ValuePropertyCodes{static final int[] propertyCodes=new int[EWDPropriete.values().length];
static{try{propertyCodes[EWDPropriete.PROP_VALEUR.ordinal()]=1;}catch(NoSuchFieldError localNoSuchFieldError){}
// Separate try blocks let one missing constant leave its slot at 0 without skipping the rest.
try{propertyCodes[EWDPropriete.PROP_TYPE.ordinal()]=2;}catch(NoSuchFieldError localNoSuchFieldError1){}
try{propertyCodes[EWDPropriete.PROP_OCCURRENCE.ordinal()]=3;}catch(NoSuchFieldError localNoSuchFieldError2){}
try{propertyCodes[EWDPropriete.PROP_EXISTE.ordinal()]=4;}catch(NoSuchFieldError localNoSuchFieldError3){}}}
