/*
 * WDChaineA built from two Strings, passed unchanged and in the same order to the superclass
 * constructor; isVariableInterne always returns true.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDChaineA;

final class InternalAnsiStringFromTwoStrings extends WDChaineA
{
    InternalAnsiStringFromTwoStrings( String p_StrSource, String p_StrDest )
    {
        super( p_StrSource, p_StrDest );
    }

    @Override
    public boolean isVariableInterne( )
    {
        return true;
    }
}
