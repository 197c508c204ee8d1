package fr.pcsoft.wdjava.xml;

/**
 * Erreur de lecture, d'écriture ou de manipulation d'un document XML, avec son détail technique.
 */
public class XmlException extends Exception
{
	private final String details;

	public XmlException(String message)
	{
		this(message, "");
	}

	public XmlException(String message, String details)
	{
		super(message);
		this.details = details == null ? "" : details;
	}

	public String getDetails()
	{
		return details;
	}
}
