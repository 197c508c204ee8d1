/*
 * Default-constructed WDEntier4 whose isVariableInterne override always returns true.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDEntier4;

final class InternalEntier4 extends WDEntier4
{
    @Override
    public boolean isVariableInterne( )
    {
        return true;
    }
}
