/*
 * WDChaineU that passes its String unchanged to the superclass constructor and whose
 * isVariableInterne override always returns true.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDChaineU;

final class InternalUnicodeStringValue extends WDChaineU
{
    InternalUnicodeStringValue( String p_Str )
    {
        super( p_Str );
    }

    @Override
    public boolean isVariableInterne( )
    {
        return true;
    }
}
