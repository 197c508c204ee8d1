/*
 * WDBuffer built from a byte array and returned by ObjectAllocator.allocateBuffer;
 * isVariableInterne always returns true.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDBuffer;

final class InternalBufferFromBytes extends WDBuffer
{
	InternalBufferFromBytes( byte[] p_Tab )
	{
		super( p_Tab );
	}

	@Override
	public boolean isVariableInterne( )
	{
		return true;
	}
}
