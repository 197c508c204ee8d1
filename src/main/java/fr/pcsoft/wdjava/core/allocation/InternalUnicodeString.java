/*
 * Default-constructed WDChaineU whose isVariableInterne override always returns true.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDChaineU;

final class InternalUnicodeString extends WDChaineU
{
	@Override
	public boolean isVariableInterne( )
	{
		return true;
	}
}
