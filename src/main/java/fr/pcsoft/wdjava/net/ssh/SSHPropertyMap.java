/*
 * Builds a lookup table from each EWDPropriete ordinal to a switch case number from 1 to 7 for the
 * SSH connection properties; any property not listed keeps 0.
 */
package fr.pcsoft.wdjava.net.ssh;

import fr.pcsoft.wdjava.core.EWDPropriete;

// Correspondance entre les propriétés et les cas de switch
class SSHPropertyMap {
	
	/**
	 * Sized to the whole enum, so every ordinal is a valid index, and unset entries read 0.
	 */
	static final int[] propertyOrdinals = new int[EWDPropriete.values().length];
	static {
		// Each assignment has its own try, so a constant missing from the enum at run time raises
		// NoSuchFieldError and leaves only that entry at 0.
		try {
			propertyOrdinals[EWDPropriete.PROP_ADRESSE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			propertyOrdinals[EWDPropriete.PROP_PORT.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			propertyOrdinals[EWDPropriete.PROP_UTILISATEUR.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			propertyOrdinals[EWDPropriete.PROP_MOTDEPASSEUTILISATEUR.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			propertyOrdinals[EWDPropriete.PROP_CLEPRIVEE.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
		try {
			propertyOrdinals[EWDPropriete.PROP_MOTDEPASSECLEPRIVEE
					.ordinal()] = 6;
		} catch (NoSuchFieldError e) {
		}
		try {
			propertyOrdinals[EWDPropriete.PROP_TIMEOUTCONNEXION.ordinal()] = 7;
		} catch (NoSuchFieldError e) {
		}
	}

}
