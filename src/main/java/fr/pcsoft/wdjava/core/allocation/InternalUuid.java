/*
 * Default-constructed WDUUID whose isVariableInterne override always returns true.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDUUID;

final class InternalUuid extends WDUUID
{
	@Override
	public boolean isVariableInterne( )
	{
		return true;
	}
}
