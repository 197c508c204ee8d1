package fr.pcsoft.wdjava.core.exception;

/**
 * Erreur d'un traitement, avec son message et le détail qui l'explique ; l'appelant la déclenche dans son contexte.
 */
public class WDException2 extends WDCoreException
{
	private final String details;

	public WDException2(String message)
	{
		this(message, "");
	}

	public WDException2(String message, String details)
	{
		super(message);
		this.details = details == null ? "" : details;
	}

	/**
	 * @return le détail de l'erreur (vide s'il n'y en a pas).
	 */
	public String getDetails()
	{
		return details;
	}
}
