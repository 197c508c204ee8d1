/*
 * Used as WDGPWOAuthParametres.CREATOR; each call builds an empty instance with the public
 * constructor.
 */
package fr.pcsoft.wdjava.gpw;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class OAuthParametresAllocator implements ObjectCreator<WDGPWOAuthParametres>
{
	@Override
	public WDGPWOAuthParametres create()
	{
		return new WDGPWOAuthParametres();
	}
}
