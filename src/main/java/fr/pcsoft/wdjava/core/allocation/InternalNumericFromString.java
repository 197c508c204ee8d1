/*
 * WDNumerique built from a String by the superclass constructor, with isVariableInterne always
 * returning true.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDNumerique;

final class InternalNumericFromString extends WDNumerique
{
	InternalNumericFromString( String p_Valeur )
	{
		super( p_Valeur );
	}

	@Override
	public boolean isVariableInterne( )
	{
		return true;
	}
}
