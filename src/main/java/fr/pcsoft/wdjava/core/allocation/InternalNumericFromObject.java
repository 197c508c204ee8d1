/*
 * WDNumerique that takes its value from a WDObjet through the superclass constructor, and whose
 * isVariableInterne override always returns true.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDNumerique;

final class InternalNumericFromObject extends WDNumerique
{
    InternalNumericFromObject( WDObjet p_Valeur )
    {
        super( p_Valeur );
    }

    @Override
    public boolean isVariableInterne( )
    {
        return true;
    }
}
