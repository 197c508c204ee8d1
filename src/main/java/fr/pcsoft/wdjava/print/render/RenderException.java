package fr.pcsoft.wdjava.print.render;

import fr.pcsoft.wdjava.core.exception.WDCoreException;

/**
 * Échec du rendu d'un document (page d'un PDF en image...).
 */
public class RenderException extends WDCoreException
{
	public RenderException(String message)
	{
		super(message);
	}

	public RenderException(String message, String explication)
	{
		super(message, explication);
	}
}
