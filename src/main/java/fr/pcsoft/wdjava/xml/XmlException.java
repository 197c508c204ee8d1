package fr.pcsoft.wdjava.xml;

/**
 * Erreur de lecture, d'écriture ou de manipulation d'un document XML, avec son détail technique.
 */
public class XmlException extends Exception
{
	private final String details;

	/** Erreur dont le détail est le message lui-même (celui d'une erreur de fichier, que l'appelant remplace par le sien). */
	public XmlException(String message)
	{
		this(message, message);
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
