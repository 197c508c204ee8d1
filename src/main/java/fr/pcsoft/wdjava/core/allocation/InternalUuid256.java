/*
 * Default-constructed WDUUID256 whose isVariableInterne override always returns true.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDUUID256;

final class InternalUuid256 extends WDUUID256
{
	@Override
	public boolean isVariableInterne( )
	{
		return true;
	}
}
