/*
 * WDEntier8 built from a String by the superclass constructor, with isVariableInterne always
 * returning true.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDEntier8;

final class InternalEntier8FromString extends WDEntier8
{
	InternalEntier8FromString( String p_Valeur )
	{
		super( p_Valeur );
	}

	@Override
	public boolean isVariableInterne( )
	{
		return true;
	}
}
