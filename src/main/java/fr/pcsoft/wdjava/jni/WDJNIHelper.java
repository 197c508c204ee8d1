package fr.pcsoft.wdjava.jni;

/**
 * Stand-in for the product's native engine, which can't be had: the calls of the Java runtime into the
 * engine are accepted and do nothing.
 */
public final class WDJNIHelper
{
	private WDJNIHelper()
	{
	}

	/**
	 * Ouverture d'un contexte d'exécution, signalée au moteur.
	 */
	public static void onOpenContext(boolean nouveau)
	{
	}
}
