/*
 * WDChaineU built from a String and returned by ObjectAllocator.allocateString, unless the source
 * given is ANSI; isVariableInterne always returns true.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDChaineU;

final class InternalUnicodeStringFromString extends WDChaineU
{
	InternalUnicodeStringFromString( String p_Str )
	{
		super( p_Str );
	}

	@Override
	public boolean isVariableInterne( )
	{
		return true;
	}
}
