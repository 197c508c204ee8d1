package fr.pcsoft.wdjava.ui.champs.fenetre;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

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
		new Handler(Looper.getMainLooper()).post(new WindowActivationTask(this));
	}

	@Override
	public void onPause(Activity activity)
	{
		// au retour au premier plan, la fenêtre est réactivée (1130)
		window.pendingActivationEvent = true;
	}
}
