/*
 * Maps each EWDPropriete ordinal to a case number from 1 to 4 for four properties and leaves every
 * other entry at 0, so a switch can branch on a property by int.
 */
package fr.pcsoft.wdjava.database.hyperfile;

import fr.pcsoft.wdjava.core.EWDPropriete;

class FilePropertyMap
{
    static final int[] ordinals = new int[EWDPropriete.values().length];

    static
    {
        // Each lookup is guarded on its own: if the enum lacks a constant at run time, the
        // NoSuchFieldError is swallowed and only that entry stays 0.
        try {
            ordinals[EWDPropriete.PROP_FICHIERASSOCIE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
            
        }
        try {
            ordinals[EWDPropriete.PROP_CONTENU.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
            
        }
        try {
            ordinals[EWDPropriete.PROP_VALEUR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
            
        }
        try {
            ordinals[EWDPropriete.PROP_NULL.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
            
        }
    }
    
}
