/*
 * Default-constructed WDEntier8 whose isVariableInterne override always returns true.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDEntier8;

final class InternalEntier8 extends WDEntier8
{
    @Override
    public boolean isVariableInterne( )
    {
        return true;
    }
}
