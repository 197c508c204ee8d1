/*
 * WDEntier2 that takes its value from a WDObjet through the superclass constructor and always
 * returns true from isVariableInterne.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier2;

final class InternalEntier2FromObject extends WDEntier2
{
    InternalEntier2FromObject( WDObjet p_Valeur )
    {
        super( p_Valeur );
    }

    @Override
    public boolean isVariableInterne( )
    {
        return true;
    }
}
