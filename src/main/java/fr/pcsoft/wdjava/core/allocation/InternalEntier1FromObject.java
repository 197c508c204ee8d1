/*
 * WDEntier1 that takes its value from a WDObjet through the superclass constructor and always
 * returns true from isVariableInterne.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier1;

final class InternalEntier1FromObject extends WDEntier1
{
    InternalEntier1FromObject( WDObjet p_Valeur )
    {
        super( p_Valeur );
    }

    @Override
    public boolean isVariableInterne( )
    {
        return true;
    }
}
