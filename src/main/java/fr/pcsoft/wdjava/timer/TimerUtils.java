package fr.pcsoft.wdjava.timer;

import java.util.HashMap;
import java.util.Map;

import fr.pcsoft.wdjava.core.Callbackable;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Gestion des timers de l'application, désignés par leur identifiant.
 */
public final class TimerUtils
{
	private static final Map<Integer, Timer> timers = new HashMap<Integer, Timer>();
	private static int dernierId = 0;
	/** Timer dont la procédure s'exécute (0 : aucun). */
	private static int timerCourant = 0;

	private TimerUtils()
	{
	}

	/**
	 * @return un identifiant de timer qu'aucun timer n'utilise.
	 */
	public static synchronized long generateTimerId()
	{
		do
		{
			dernierId = dernierId == Integer.MAX_VALUE ? 1 : dernierId + 1;
		}
		while(timers.containsKey(dernierId));
		return dernierId;
	}

	/**
	 * Lance un timer qui appelle la procédure (sans paramètre) toutes les <code>periodeMS</code> millisecondes.
	 *
	 * @param remplacer vrai si un timer de même identifiant est arrêté et remplacé, faux s'il est gardé
	 * @param nbAppels  nombre d'appels avant l'arrêt (Integer.MAX_VALUE : jusqu'à l'arrêt demandé)
	 * @return le timer, ou <code>null</code> si un timer de cet identifiant est gardé.
	 */
	public static Timer startTimer(Callbackable procedure, int periodeMS, long id, boolean remplacer, int nbAppels)
	{
		Timer timer = createTimer(WDCallback.getCallback(procedure, 0, true), periodeMS, id, remplacer, nbAppels);
		if(timer != null)
			timer.start();
		return timer;
	}

	/**
	 * Crée un timer sans le lancer, qui appelle la procédure avec les paramètres donnés.
	 *
	 * @return le timer, ou <code>null</code> si un timer de cet identifiant est gardé.
	 */
	public static Timer createTimer(WDCallback callback, int periodeMS, long id, boolean remplacer, int nbAppels, WDObjet... parametres)
	{
		Timer timer;
		synchronized(TimerUtils.class)
		{
			Timer existant = timers.get((int) id);
			if(existant != null)
			{
				if(!remplacer)
					return null;
				existant.stop();
			}
			timer = new Timer((int) id, callback, Math.max(periodeMS, 0), nbAppels);
			timers.put(timer.getId(), timer);
		}
		if(parametres != null)
			timer.parametres = parametres;
		return timer;
	}

	/**
	 * Arrête le timer de l'identifiant donné.
	 *
	 * @return faux si aucun timer n'a cet identifiant.
	 */
	public static boolean stopTimer(int id)
	{
		Timer timer;
		synchronized(TimerUtils.class)
		{
			timer = timers.remove(id);
		}
		if(timer == null)
			return false;
		timer.stop();
		return true;
	}

	/**
	 * Retire le timer qui a fait tous ses appels (s'il n'a pas été remplacé entre-temps).
	 */
	static synchronized void retirer(Timer timer)
	{
		if(timers.get(timer.getId()) == timer)
			timers.remove(timer.getId());
	}

	/**
	 * @return l'identifiant du timer dont la procédure s'exécute, 0 hors d'une procédure de timer.
	 */
	public static synchronized int getCurrentTimerId()
	{
		return timerCourant;
	}

	/**
	 * Appelle la procédure du timer ; ses erreurs sont montrées et le timer continue.
	 */
	static void executer(Timer timer)
	{
		int precedent;
		synchronized(TimerUtils.class)
		{
			precedent = timerCourant;
			timerCourant = timer.getId();
		}
		try
		{
			timer.getCallback().execute(WDCallback.FLAG_HANDLE_ERRORS, timer.parametres);
		}
		finally
		{
			synchronized(TimerUtils.class)
			{
				timerCourant = precedent;
			}
		}
	}

	/**
	 * @return l'identifiant d'un timer automatique : un identifiant libre.
	 */
	public static long getDefault()
	{
		return generateTimerId();
	}
}
