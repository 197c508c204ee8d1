/*
 * Default-constructed WDNumerique whose isVariableInterne override always returns true.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDNumerique;

final class InternalNumeric extends WDNumerique
{
	@Override
	public boolean isVariableInterne( )
	{
		return true;
	}
}
