/*
 * Static table indexed by EWDPropriete ordinal that gives the six position and size properties the
 * codes 1 to 6; every other property stays at 0.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * Table de correspondance des propriétés de position et de taille.
 *
 */
class PropertyIndexMap
{
    static final int[] indices = new int[EWDPropriete.values().length];

    static
    {
        // Each entry sits in its own try, so a NoSuchFieldError for one constant leaves only that
        // slot at 0 and the rest of the table still initializes.
        try
        {
            indices[EWDPropriete.PROP_X.ordinal()] = 1;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            indices[EWDPropriete.PROP_COLONNE.ordinal()] = 2;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            indices[EWDPropriete.PROP_Y.ordinal()] = 3;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            indices[EWDPropriete.PROP_LIGNE.ordinal()] = 4;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            indices[EWDPropriete.PROP_LARGEUR.ordinal()] = 5;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            indices[EWDPropriete.PROP_HAUTEUR.ordinal()] = 6;
        }
        catch (NoSuchFieldError e)
        {
        }
    }
}
