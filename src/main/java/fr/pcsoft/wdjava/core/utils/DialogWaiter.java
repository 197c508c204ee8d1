package fr.pcsoft.wdjava.core.utils;

import android.os.Handler;
import android.os.SystemClock;

import fr.pcsoft.wdjava.thread.UiThread;

/**
 * Attente de la réponse des dialogues : les réponses arrivent sur le thread principal.
 */
public final class DialogWaiter
{
	private DialogWaiter()
	{
	}

	private static int dernierId = 0;

	/** Identifiant d'un nouveau dialogue attendu. */
	public static synchronized int newDialogId()
	{
		return ++dernierId;
	}

	public static Handler getHandler()
	{
		return UiThread.getMainHandler();
	}

	/** Mode d'attente d'une pause : le délai passe, sans attendre de dialogue. */
	public static final int MODE_PAUSE = 0;

	public static int getWaitMode()
	{
		return MODE_PAUSE;
	}

	/**
	 * Attend le délai donné (en millisecondes). Le thread principal ne peut pas attendre la fermeture d'un dialogue
	 * (identifiant <code>id</code>) sans bloquer son affichage : il n'attend que le délai.
	 */
	public static void waitFor(long delai, int id, int mode, Object moniteur)
	{
		if(delai > 0)
			SystemClock.sleep(delai);
	}

	/**
	 * Laisse l'affichage se mettre à jour pendant un traitement long. Le thread principal ne peut pas exécuter les
	 * messages en attente pendant que le code s'exécute sur lui : l'affichage se fait à la fin du traitement.
	 */
	public static void processEvents()
	{
	}
}
