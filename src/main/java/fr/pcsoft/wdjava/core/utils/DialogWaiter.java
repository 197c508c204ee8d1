package fr.pcsoft.wdjava.core.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;

import fr.pcsoft.wdjava.thread.UiThread;

import java.lang.reflect.Method;

/**
 * Attente de la réponse des dialogues : les réponses arrivent sur le thread principal, ou sur le thread qui porte le
 * dialogue pendant qu'il l'attend.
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

	/** Gestionnaire des réponses du thread (autre que le principal) qui attend un dialogue qu'il porte. */
	private static final ThreadLocal<Handler> handlerThread = new ThreadLocal<Handler>();

	public static Handler getHandler()
	{
		Handler handler = handlerThread.get();
		return handler != null ? handler : UiThread.getMainHandler();
	}

	/** Mode d'attente d'une pause : le délai passe, sans attendre de dialogue. */
	public static final int MODE_PAUSE = 0;

	public static int getWaitMode()
	{
		return MODE_PAUSE;
	}

	/**
	 * Attend le délai donné (en millisecondes) ou, en mode dialogue, la fermeture du dialogue (identifiant
	 * <code>id</code>) en traitant les messages du thread, qui porte le dialogue.
	 */
	public static void waitFor(long delai, int id, int mode, Object moniteur)
	{
		if(mode == MODE_DIALOGUE && Looper.myLooper() != null)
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
	 * Boucle de messages imbriquée : le thread exécute les messages de sa file (affichage, clics) jusqu'au message
	 * <code>id</code> envoyé au gestionnaire des dialogues à la fermeture du dialogue attendu.
	 */
	private static void boucleMessages(int id)
	{
		Handler precedent = handlerThread.get();
		if(Looper.myLooper() != Looper.getMainLooper() && precedent == null)
			handlerThread.set(new Handler(Looper.myLooper()));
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
		finally
		{
			handlerThread.set(precedent);
		}
	}
}
