package fr.pcsoft.wdjava.tree;

/**
 * Télémétrie de l'application : collecte d'usage, active entre son démarrage et son arrêt.
 */
public final class WDTelemetrie
{
	private static WDTelemetrie instance = null;
	private boolean active = false;

	private WDTelemetrie()
	{
	}

	public static synchronized WDTelemetrie getInstance()
	{
		if(instance == null)
			instance = new WDTelemetrie();
		return instance;
	}

	public synchronized void stop()
	{
		active = false;
	}
}
