/*
 * Factory that returns a new empty WDUri on every call.
 */
package fr.pcsoft.wdjava.uri;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class UriCreator
		implements ObjectCreator<WDUri>
{

	@Override
	public WDUri create()
	{
		return new WDUri();
	}
}
