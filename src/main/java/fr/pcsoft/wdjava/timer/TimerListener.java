package fr.pcsoft.wdjava.timer;

/**
 * Suivi d'un timer : son lancement, chacun de ses appels et sa fin (arrêt ou nombre d'appels atteint).
 */
public interface TimerListener
{
	void onTimerStart(int id);

	void onTimerTick(int id);

	void onTimerEnd(int id);
}
