/*
 * WDChaineU that passes its String unchanged to the superclass constructor and always returns true
 * from isVariableInterne.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDChaineU;

final class InternalUnicodeStringCopy extends WDChaineU
{
    InternalUnicodeStringCopy( String p_Str )
    {
        super( p_Str );
    }

    @Override
    public boolean isVariableInterne( )
    {
        return true;
    }
}
