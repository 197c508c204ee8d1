/*
 * WDChaineU whose value comes from a WDObjet handed to the superclass constructor; its
 * isVariableInterne override always returns true.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;

final class InternalUnicodeStringFromObject extends WDChaineU
{
    InternalUnicodeStringFromObject( WDObjet p_Obj )
    {
        super( p_Obj );
    }

    @Override
    public boolean isVariableInterne( )
    {
        return true;
    }
}
