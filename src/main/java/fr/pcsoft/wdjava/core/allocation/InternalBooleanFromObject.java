/*
 * WDBooleen built from a WDObjet that returns true from isVariableInterne;
 * ObjectAllocator.allouerBooleen creates it by wrapping a fresh WDBooleen.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;

final class InternalBooleanFromObject extends WDBooleen
{
    InternalBooleanFromObject( WDObjet p_Valeur )
    {
        super( p_Valeur );
    }

    @Override
    public boolean isVariableInterne( )
    {
        return true;
    }
}
