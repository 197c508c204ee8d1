/*
 * WDEntier4 built from an int and returned by ObjectAllocator.allocateInt; isVariableInterne
 * always returns true.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDEntier4;

final class InternalEntier4FromInt extends WDEntier4
{
    InternalEntier4FromInt( int p_Valeur )
    {
        super( p_Valeur );
    }

    @Override
    public boolean isVariableInterne( )
    {
        return true;
    }
}
