package fr.pcsoft.wdjava.pdf;

/**
 * Erreur lors de la manipulation d'un document PDF.
 */
public final class WDPDFException extends Exception
{
	public WDPDFException(Throwable cause) {
		super(cause);
	}

	public WDPDFException(String msg) {
		super(msg);
	}
}
