/*
 * Default-constructed WDChaineA whose isVariableInterne override always returns true.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDChaineA;

final class InternalAnsiString extends WDChaineA
{
	@Override
	public boolean isVariableInterne( )
	{
		return true;
	}
}
