/*
 * WDEntier1 built from a String by the superclass constructor, whose isVariableInterne override
 * always returns true.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDEntier1;

final class InternalEntier1FromString extends WDEntier1
{
    InternalEntier1FromString( String p_Valeur )
    {
        super( p_Valeur );
    }

    @Override
    public boolean isVariableInterne( )
    {
        return true;
    }
}
