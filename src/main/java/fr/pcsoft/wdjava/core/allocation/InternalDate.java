/*
 * Default-constructed WDDate whose isVariableInterne override always returns true.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDDate;

final class InternalDate extends WDDate
{
	@Override
	public boolean isVariableInterne( )
	{
		return true;
	}
}
