/*
 * WDChaineU built from a byte array by the superclass constructor, with isVariableInterne always
 * returning true.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDChaineU;

final class InternalUnicodeStringFromBytes extends WDChaineU
{
	InternalUnicodeStringFromBytes( byte[] p_Tab )
	{
		super( p_Tab );
	}

	@Override
	public boolean isVariableInterne( )
	{
		return true;
	}
}
