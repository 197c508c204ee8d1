/*
 * Default-constructed WDReel returning true from isVariableInterne; ObjectAllocator.allouerReel
 * creates it, then sets its value.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDReel;

final class InternalReel extends WDReel
{
    @Override
    public boolean isVariableInterne( )
    {
        return true;
    }
}
