package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.exception.CodedException;
import fr.pcsoft.wdjava.thread.UiThread;

/**
 * Opération asynchrone : lancée avec une procédure de rappel et un délai, elle finit une seule fois, avec son
 * résultat, son erreur, ou l'erreur {@link CodedException#TIMEOUT} au bout du délai.
 *
 * @param <T> le type du résultat.
 */
public abstract class AsyncOperation<T>
{
	private WDCallback callback = null;
	private T result = null;
	private Exception exception = null;
	private boolean finished = false;
	private final Runnable timeout = new Runnable()
	{
		@Override
		public void run()
		{
			fail(new CodedException("", CodedException.TIMEOUT));
		}
	};

	/**
	 * Lance l'opération ; au bout de <code>delai</code> millisecondes (0 : sans limite) elle échoue.
	 */
	public final void execute(WDCallback callback, long delai)
	{
		this.callback = callback;
		if(delai > 0)
			UiThread.getMainHandler().postDelayed(timeout, delai);
		start();
	}

	protected abstract void start();

	/**
	 * Fin de l'opération (une seule fois).
	 */
	protected void finish()
	{
		UiThread.getMainHandler().removeCallbacks(timeout);
	}

	public final synchronized void finishWith(T resultat)
	{
		if(finished)
			return;
		finished = true;
		result = resultat;
		finish();
	}

	public final synchronized void fail(Exception erreur)
	{
		if(finished)
			return;
		finished = true;
		exception = erreur;
		finish();
	}

	public final synchronized boolean isFinished()
	{
		return finished;
	}

	public final boolean hasCallback()
	{
		return callback != null;
	}

	public final WDCallback getCallback()
	{
		return callback;
	}

	public final boolean hasException()
	{
		return exception != null;
	}

	public final Exception getException()
	{
		return exception;
	}

	public final T getResult()
	{
		return result;
	}
}
