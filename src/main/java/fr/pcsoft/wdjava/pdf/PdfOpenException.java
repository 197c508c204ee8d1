package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.jni.WDJNIException;

/**
 * Le document PDF n'a pu être ouvert : source absente ou illisible, ou échec du moteur PDF.
 */
public class PdfOpenException extends PdfLoadException
{
	public PdfOpenException(String message)
	{
		super(message, null);
	}

	public PdfOpenException(WDJNIException cause)
	{
		super(cause.getMessage(), cause);
	}
}
