/*
 * Default-constructed WDMonetaire whose isVariableInterne override always returns true.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDMonetaire;

final class InternalMonetary extends WDMonetaire
{
	@Override
	public boolean isVariableInterne( )
	{
		return true;
	}
}
