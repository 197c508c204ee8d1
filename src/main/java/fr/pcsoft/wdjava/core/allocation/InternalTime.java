/*
 * Default-constructed WDHeure whose isVariableInterne override always returns true.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDHeure;

final class InternalTime extends WDHeure
{
	@Override
	public boolean isVariableInterne( )
	{
		return true;
	}
}
