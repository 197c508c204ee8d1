package fr.pcsoft.wdjava.core.utils;

import android.os.Handler;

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
}
