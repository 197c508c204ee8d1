/*
 * WDEntier8 that takes its value from a WDObjet through the superclass constructor and always
 * returns true from isVariableInterne.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier8;

final class InternalEntier8FromObject extends WDEntier8
{
    InternalEntier8FromObject( WDObjet p_Valeur )
    {
        super( p_Valeur );
    }

    @Override
    public boolean isVariableInterne( )
    {
        return true;
    }
}
