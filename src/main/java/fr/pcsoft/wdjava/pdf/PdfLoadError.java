package fr.pcsoft.wdjava.pdf;

/**
 * Échec du chargement d'un document PDF, tel que le reçoit un {@link PdfDocumentListener}.
 */
public class PdfLoadError extends Exception
{
	public PdfLoadError(String message, Throwable cause)
	{
		super(message, cause);
	}
}
