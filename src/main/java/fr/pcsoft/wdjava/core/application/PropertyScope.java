package fr.pcsoft.wdjava.core.application;

/**
 * Portées des paramètres de configuration, chacune lue depuis son fichier de propriétés.
 */
public enum PropertyScope
{
	SYSTEM(null), APP("app.properties"), BUILD("build.properties"), DEBUG("debug.properties"), GPW("gpw.properties");

	private final String fileName;

	PropertyScope(String fileName)
	{
		this.fileName = fileName;
	}

	public String getFileName()
	{
		return fileName;
	}
}
