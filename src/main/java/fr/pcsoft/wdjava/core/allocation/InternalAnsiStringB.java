/*
 * WDChaineA that passes its String unchanged to the superclass constructor and returns true from
 * isVariableInterne.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDChaineA;

final class InternalAnsiStringB extends WDChaineA
{
	InternalAnsiStringB( String p_Str )
	{
		super( p_Str );
	}

	@Override
	public boolean isVariableInterne( )
	{
		return true;
	}
}
