package fr.pcsoft.wdjava.trace;

import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.core.utils.DeviceUtils;

/**
 * Fenêtre de trace de l'application : les messages affichés par Trace sont conservés
 * et écrits dans le journal de l'appareil.
 */
public final class TraceManager
{
	private static final List<String> lignes = new ArrayList<String>();
	private static boolean ouverte = false;
	private static int modeAffichage = 0;
	private static String plage = "";

	private TraceManager()
	{
	}

	/**
	 * Affiche un message dans la trace (la trace s'ouvre au premier message).
	 */
	public static synchronized void print(String message)
	{
		if(message == null)
			message = "";
		ouverte = true;
		lignes.add(message);
		DeviceUtils.logInfo(message);
	}

	/**
	 * Ouvre la trace avec le mode d'affichage et la plage indiqués.
	 */
	public static synchronized void begin(int mode, String plageAffichage)
	{
		modeAffichage = mode;
		plage = plageAffichage == null ? "" : plageAffichage;
		ouverte = true;
	}

	/**
	 * Ferme la trace.
	 */
	public static synchronized void end()
	{
		ouverte = false;
	}

	/**
	 * Supprime tous les messages de la trace.
	 */
	public static synchronized void clearAll()
	{
		lignes.clear();
	}

	/**
	 * Messages présents dans la trace.
	 */
	public static synchronized List<String> getLines()
	{
		return new ArrayList<String>(lignes);
	}

	public static synchronized boolean isOpen()
	{
		return ouverte;
	}
}
