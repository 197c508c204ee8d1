/*
 * Lists the five sections of an error report, each with the display name that getName returns; for
 * example, ERROR gives "Error".
 */
package fr.pcsoft.wdjava.core.erreur.report;

/**
 * Sections d'un rapport d'erreur.
 */
public enum ReportType
{
	APPLICATION("Application"), ERROR("Error"), SYSTEM("System"), DEVICE("Device"), SCREENSHOT("Screenshot");

	private final String name;

	ReportType(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}
}
