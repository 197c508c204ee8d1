package fr.pcsoft.wdjava.ui.controls;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowMode;

/**
 * Opens a test window as the window code does (Ouvre), and lets Android show it.
 */
final class Fenetres
{
	static <T extends WDFenetre> T ouvrir(T fenetre)
	{
		fenetre.ouvre(WindowMode.NON_MODALE, null);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Robolectric.buildActivity(WDActivite.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return fenetre;
	}
}
