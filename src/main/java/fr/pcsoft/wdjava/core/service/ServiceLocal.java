package fr.pcsoft.wdjava.core.service;

import fr.pcsoft.wdjava.notification.NotificationBuilderProvider;
import fr.pcsoft.wdjava.thread.WDThreadWL;

/**
 * Service local de l'application, lié tant qu'elle en a besoin.
 */
public interface ServiceLocal
{
	void release();

	/**
	 * Lance le thread sous la garde du service.
	 */
	void executeThread(WDThreadWL thread);

	/**
	 * Passe le service au premier plan avec la notification donnée : les threads persistants continuent.
	 */
	void start(NotificationBuilderProvider notification);

	/**
	 * Quitte le premier plan : plus aucun thread persistant.
	 */
	void stop();
}
