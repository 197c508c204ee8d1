/*
 * Creates WDCookie instances for the allocation framework, either with no argument or from a long
 * value.
 */
package fr.pcsoft.wdjava.net.http;

import fr.pcsoft.wdjava.core.allocation.InternalObjectAllocator;

final class CookieAllocator implements InternalObjectAllocator<WDCookie>
{
	@Override
    public WDCookie allocate()
	{
		return new WDCookie();
	}
	@Override
	public WDCookie allocate(long p)
	{
		return new WDCookie(p);
	}
}
