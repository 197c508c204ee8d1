package fr.pcsoft.wdjava.tree;

/**
 * Télémétrie de l'application (collecte d'usage), arrêtée avec l'application.<br>
 * Rien n'est collecté tant que le projet ne la démarre pas.
 */
public final class WDTelemetrie
{
	private static WDTelemetrie instance = null;

	private WDTelemetrie()
	{
	}

	public static synchronized WDTelemetrie getInstance()
	{
		if(instance == null)
			instance = new WDTelemetrie();
		return instance;
	}

	public void stop()
	{
	}
}
