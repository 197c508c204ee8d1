package fr.pcsoft.wdjava.geo;

import fr.pcsoft.wdjava.core.exception.WDCoreException;

/**
 * Erreur de géolocalisation (position, géocodage, carte) : un message et son détail.
 */
public class GeoException extends WDCoreException
{
	public GeoException(String message)
	{
		super(message);
	}

	public GeoException(String message, String detail)
	{
		super(message, detail);
	}

	public GeoException(String message, int code)
	{
		super(message, code);
	}
}
