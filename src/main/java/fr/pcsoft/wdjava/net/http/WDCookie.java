package fr.pcsoft.wdjava.net.http;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.WDJNIIdentifiable;

/**
 * Variable de type Cookie, tenue par le moteur natif.
 */
public class WDCookie extends WDJNIIdentifiable
{
	static
	{
		registerAllocator(WDCookie.class, new CookieAllocator());
	}

	public WDCookie()
	{
		super();
	}

	public WDCookie(long handle)
	{
		super(handle);
	}

	@Override
	public int getPropertyIndex(EWDPropriete propriete)
	{
		return 0;
	}
}
