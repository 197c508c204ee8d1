/*
 * WDEntier2 built from a String by the superclass constructor, with isVariableInterne always
 * returning true.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDEntier2;

final class InternalEntier2FromString extends WDEntier2
{
	InternalEntier2FromString( String p_Valeur )
	{
		super( p_Valeur );
	}

	@Override
	public boolean isVariableInterne( )
	{
		return true;
	}
}
