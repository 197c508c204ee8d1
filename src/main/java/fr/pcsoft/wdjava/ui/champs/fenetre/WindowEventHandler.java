package fr.pcsoft.wdjava.ui.champs.fenetre;

import android.app.Activity;

import fr.pcsoft.wdjava.ui.activite.ActivityListener;

/**
 * Événements de l'activité d'une fenêtre qui lancent ses traitements : quand elle repasse au premier plan, ses
 * traitements d'activation (WindowActivationTask) s'exécutent après l'événement.
 */
class WindowEventHandler extends ActivityListener
{
	final WDFenetre window;

	WindowEventHandler(WDFenetre window)
	{
		this.window = window;
	}

	@Override
	public void onResume(Activity activity)
	{
		fr.pcsoft.wdjava.thread.UiThread.getMainHandler().post(new WindowActivationTask(this));
	}

	@Override
	public void onPause(Activity activity)
	{
		// au retour au premier plan, la fenêtre est réactivée (1130)
		window.pendingActivationEvent = true;
	}
}
