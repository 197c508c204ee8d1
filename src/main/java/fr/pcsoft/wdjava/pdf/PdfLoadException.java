package fr.pcsoft.wdjava.pdf;

/**
 * Le document PDF n'a pu être chargé.
 */
public class PdfLoadException extends PdfLoadError
{
	public PdfLoadException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
