package fr.pcsoft.wdjava.core.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;

import fr.pcsoft.wdjava.thread.UiThread;

import java.lang.reflect.Method;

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
		if(mode == MODE_DIALOGUE && Looper.myLooper() == Looper.getMainLooper())
			boucleMessages(id);
		else if(delai > 0)
			SystemClock.sleep(delai);
	}

	/**
	 * Laisse l'affichage se mettre à jour pendant un traitement long. Le thread principal ne peut pas exécuter les
	 * messages en attente pendant que le code s'exécute sur lui : l'affichage se fait à la fin du traitement.
	 */
	public static void processEvents()
	{
	}

	/** Mode d'attente d'un dialogue : le thread principal traite ses messages jusqu'à la fermeture du dialogue. */
	public static final int MODE_DIALOGUE = 3;

	/** Identifiant d'une nouvelle attente. */
	public static int nextWaitId()
	{
		return newDialogId();
	}

	/** Prépare le thread courant à porter un dialogue (file de messages). */
	public static void prepare()
	{
		if(Looper.myLooper() == null)
			Looper.prepare();
	}

	/**
	 * Boucle de messages imbriquée : le thread principal exécute les messages de sa file (affichage, clics) jusqu'au
	 * message <code>id</code> envoyé au gestionnaire des dialogues à la fermeture du dialogue attendu.
	 */
	private static void boucleMessages(int id)
	{
		Handler handler = getHandler();
		MessageQueue file = Looper.myQueue();
		try
		{
			Method next = MessageQueue.class.getDeclaredMethod("next");
			next.setAccessible(true);
			while(true)
			{
				Message message = (Message)next.invoke(file);
				if(message == null)
					return;
				if(message.getTarget() == handler && message.what == id && message.getCallback() == null)
					return;
				message.getTarget().dispatchMessage(message);
			}
		}
		catch(ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
