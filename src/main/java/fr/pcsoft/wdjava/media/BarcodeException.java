package fr.pcsoft.wdjava.media;

/**
 * Échec de la capture ou du décodage d'un code-barres : un message et son détail.
 */
public class BarcodeException extends Exception
{
	private final String detail;

	public BarcodeException(String message, String detail)
	{
		super(message);
		this.detail = detail == null ? "" : detail;
	}

	public String getDetail()
	{
		return detail;
	}
}
