/*
 * WDChaineA built from a byte array by the superclass constructor, with isVariableInterne
 * returning true.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDChaineA;

final class InternalAnsiStringFromBytes extends WDChaineA
{
	InternalAnsiStringFromBytes( byte[] p_Tab )
	{
		super( p_Tab );
	}

	@Override
	public boolean isVariableInterne( )
	{
		return true;
	}
}
