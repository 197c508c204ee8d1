/*
 * Default-constructed WDEntier2 whose isVariableInterne override always returns true.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDEntier2;

final class InternalEntier2 extends WDEntier2
{
    @Override
    public boolean isVariableInterne( )
    {
        return true;
    }
}
