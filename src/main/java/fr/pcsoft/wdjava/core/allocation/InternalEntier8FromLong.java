/*
 * WDEntier8 built from a long and returned by ObjectAllocator.allouerEntierLong; isVariableInterne
 * always returns true.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDEntier8;

final class InternalEntier8FromLong extends WDEntier8
{
    InternalEntier8FromLong( long p_Valeur )
    {
        super( p_Valeur );
    }

    @Override
    public boolean isVariableInterne( )
    {
        return true;
    }
}
