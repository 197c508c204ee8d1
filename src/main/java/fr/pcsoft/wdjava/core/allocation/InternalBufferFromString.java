/*
 * WDBuffer built from a String by the superclass constructor, with isVariableInterne always
 * returning true.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDBuffer;

final class InternalBufferFromString extends WDBuffer
{
	InternalBufferFromString( String p_Valeur )
	{
		super( p_Valeur );
	}

	@Override
	public boolean isVariableInterne( )
	{
		return true;
	}
}
