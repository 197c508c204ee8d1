/*
 * WDHeure built from a String by the superclass constructor, whose isVariableInterne override
 * always returns true.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDHeure;

final class InternalTimeFromString extends WDHeure
{
    InternalTimeFromString( String p_Valeur )
    {
        super( p_Valeur );
    }

    @Override
    public boolean isVariableInterne( )
    {
        return true;
    }
}
