package fr.pcsoft.wdjava.timer;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.thread.UiThread;

/**
 * Timer : la procédure est appelée dans le thread principal à chaque période, jusqu'à son arrêt
 * ou jusqu'au nombre d'appels prévu.
 */
public class Timer implements Runnable
{
	private final int id;
	private final WDCallback callback;
	private final int periodeMS;
	private int appelsRestants;
	private boolean arrete = false;
	private int etat = 0;
	private TimerListener listener = null;
	WDObjet[] parametres = new WDObjet[0];

	Timer(int id, WDCallback callback, int periodeMS, int nbAppels)
	{
		this.id = id;
		this.callback = callback;
		this.periodeMS = periodeMS;
		this.appelsRestants = nbAppels;
	}

	public int getId()
	{
		return id;
	}

	public WDCallback getCallback()
	{
		return callback;
	}

	/**
	 * Programme le premier appel, une période après.
	 */
	public void start()
	{
		UiThread.getMainHandler().postDelayed(this, periodeMS);
		if(listener != null)
			listener.onTimerStart(id);
	}

	/**
	 * Arrête le timer : plus aucun appel n'a lieu.
	 */
	synchronized void stop()
	{
		arrete = true;
		UiThread.getMainHandler().removeCallbacks(this);
		if(listener != null)
			listener.onTimerEnd(id);
	}

	@Override
	public void run()
	{
		synchronized(this)
		{
			if(arrete)
				return;
			if(appelsRestants != Integer.MAX_VALUE)
				appelsRestants--;
		}
		TimerUtils.executer(this);
		if(listener != null)
			listener.onTimerTick(id);
		synchronized(this)
		{
			if(arrete)
				return;
			if(appelsRestants > 0)
				UiThread.getMainHandler().postDelayed(this, periodeMS);
		}
		if(appelsRestants <= 0)
		{
			TimerUtils.retirer(this);
			if(listener != null)
				listener.onTimerEnd(id);
		}
	}

	public void setState(int etat)
	{
		this.etat = etat;
	}

	public void setListener(TimerListener listener)
	{
		this.listener = listener;
	}
}
