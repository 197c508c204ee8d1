package fr.pcsoft.wdjava.print.exception;

import fr.pcsoft.wdjava.print.render.RenderException;

/**
 * Échec du rendu d'une page d'un document à imprimer ou à afficher.
 */
public class PrintException extends RenderException
{
	public PrintException(String message)
	{
		super(message);
	}

	public PrintException(String message, String explication)
	{
		super(message, explication);
	}
}
