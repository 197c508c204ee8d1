package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.ui.champs.fenetre.WindowMode;

/**
 * Ouvre la fenêtre de connexion sur le thread principal.
 */
class LoginWindowStartRunnable implements Runnable
{
	final LoginWindowTask task;

	LoginWindowStartRunnable(LoginWindowTask task)
	{
		this.task = task;
	}

	@Override
	public void run()
	{
		task.loginWindow.ouvre(WindowMode.MODALE, null);
	}
}
