package fr.pcsoft.wdjava.media;

import fr.pcsoft.wdjava.core.exception.WDCoreException;

/**
 * Erreur d'une fonction multimédia (son, synthèse vocale, album...) : un message et son détail.
 */
public class MediaException extends WDCoreException
{
	public MediaException(String message)
	{
		super(message);
	}

	public MediaException(String message, String detail)
	{
		super(message, detail);
	}

	public String getErrorDetail()
	{
		String detail = getExplanation();
		return detail != null ? detail : "";
	}
}
