/*
 * WDEntier4 built from a String by the superclass constructor, with isVariableInterne always
 * returning true.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDEntier4;

final class InternalEntier4FromString extends WDEntier4
{
	InternalEntier4FromString( String p_Valeur )
	{
		super( p_Valeur );
	}

	@Override
	public boolean isVariableInterne( )
	{
		return true;
	}
}
