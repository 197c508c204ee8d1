package fr.pcsoft.wdjava.ui.activite;

import android.app.Activity;
import android.os.Bundle;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.types.WDChaine;

import java.lang.ref.WeakReference;

/**
 * Activité courante de l'application.
 */
public final class ActiviteUtils
{
	/** Clé du nombre de paramètres d'une fenêtre transmis dans les extras d'un intent. */
	public static final String EXTRA_NB_PARAMETRES = ApplicationManager.getName(8);
	/** Préfixe des clés des paramètres, suivi du rang. */
	public static final String EXTRA_PARAMETRE = ApplicationManager.getName(9);

	private static WeakReference<Activity> courante = null;

	private ActiviteUtils()
	{
	}

	public static synchronized void setCurrentActivity(Activity activite)
	{
		courante = activite != null ? new WeakReference<Activity>(activite) : null;
	}

	public static synchronized Activity getCurrentActivity()
	{
		return courante != null ? courante.get() : null;
	}

	/**
	 * Activité courante ; avec <code>enCours</code>, une activité qui se ferme n'est pas rendue.
	 */
	public static Activity getActivity(boolean enCours)
	{
		Activity a = getCurrentActivity();
		return a != null && enCours && a.isFinishing() ? null : a;
	}

	/**
	 * Paramètres d'une fenêtre transmis dans les extras d'un intent.
	 */
	public static WDObjet[] getObjetsFromBundle(Bundle extras)
	{
		int nb = extras != null ? extras.getInt(EXTRA_NB_PARAMETRES, 0) : 0;
		WDObjet[] params = new WDObjet[nb];
		for(int i = 0; i < nb; i++)
			params[i] = new WDChaine(extras.getString(EXTRA_PARAMETRE + i));
		return params;
	}
}
