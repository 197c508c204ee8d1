package fr.pcsoft.wdjava.core.utils;

import android.os.Looper;

/**
 * Tâche lancée par {@link #load()} et terminée plus tard, par un autre thread ou un rappel,
 * avec {@link #finishWith(Object)}, {@link #complete()}, {@link #fail(Exception)}
 * ou {@link #setResult(Object)} puis {@link #finish()}.<br>
 * {@link #execute()} attend sa fin ; dans le thread principal, qui traite ses messages pendant l'attente comme
 * pour un dialogue ({@link DialogWaiter}).
 */
public abstract class Loader<T>
{
	private boolean termine = false;
	private T resultat = null;
	private Exception erreur = null;
	/** Identifiant de l'attente du thread principal (0 : personne n'attend dans le thread principal). */
	private int attente = 0;

	protected abstract void load();

	public final void execute() throws Exception
	{
		register();
		load();
		if(Looper.myLooper() == Looper.getMainLooper())
		{
			synchronized(this)
			{
				if(!termine)
					attente = DialogWaiter.nextWaitId();
			}
			if(attente != 0)
				DialogWaiter.waitFor(0, attente, DialogWaiter.MODE_DIALOGUE, null);
		}
		else
		{
			synchronized(this)
			{
				while(!termine)
					wait();
			}
		}
		synchronized(this)
		{
			if(erreur != null)
				throw erreur;
		}
	}

	public final synchronized void finishWith(T valeur)
	{
		resultat = valeur;
		terminer();
	}

	/**
	 * Donne le résultat sans terminer la tâche : {@link #finish()} la termine.
	 */
	public final synchronized void setResult(T valeur)
	{
		resultat = valeur;
	}

	/**
	 * Termine la tâche en gardant le résultat déjà donné.
	 */
	public final synchronized void finish()
	{
		terminer();
	}

	public final void complete()
	{
		finishWith(null);
	}

	public final synchronized void fail(Exception e)
	{
		erreur = e;
		terminer();
	}

	public final synchronized boolean isFinished()
	{
		return termine;
	}

	public final synchronized T getResult() throws Exception
	{
		if(erreur != null)
			throw erreur;
		return resultat;
	}

	/** Mode 1 : {@link #execute()} attend la fin de la tâche aussi dans le thread principal, comme en tout mode. */
	public final void setMode(int mode)
	{
	}

	/** Appelée au lancement de la tâche, avant {@link #load()}. */
	protected void register()
	{
	}

	/** Appelée à la fin de la tâche (résultat, fin ou échec). */
	protected void unregister()
	{
	}

	private fr.pcsoft.wdjava.core.WDCallback callback = null;

	/**
	 * Lance la tâche sans l'attendre : à sa fin, la procédure donnée est appelée dans le thread principal avec la
	 * réussite et la valeur rendue.
	 */
	public final void executeAsync(fr.pcsoft.wdjava.core.WDCallback callback)
	{
		this.callback = callback;
		register();
		load();
	}

	/** Termine la tâche (verrou pris) : réveille qui l'attend et passe à la procédure de {@link #executeAsync}. */
	private void terminer()
	{
		termine = true;
		notifyAll();
		if(attente != 0)
			android.os.Message.obtain(fr.pcsoft.wdjava.thread.UiThread.getMainHandler(), attente).sendToTarget();
		unregister();
		final fr.pcsoft.wdjava.core.WDCallback procedure = callback;
		callback = null;
		final boolean reussite = erreur == null;
		if(procedure != null)
			fr.pcsoft.wdjava.thread.UiThread.getMainHandler().post(new Runnable() {
				@Override
				public void run()
				{
					procedure.execute(fr.pcsoft.wdjava.core.WDCallback.fromBoolean(reussite), toCallbackValue(resultat));
				}
			});
	}

	/** La valeur rendue telle que la reçoit la procédure de {@link #executeAsync}. */
	protected fr.pcsoft.wdjava.core.WDObjet toCallbackValue(T valeur)
	{
		return valeur instanceof fr.pcsoft.wdjava.core.WDObjet ? (fr.pcsoft.wdjava.core.WDObjet) valeur : null;
	}
}
