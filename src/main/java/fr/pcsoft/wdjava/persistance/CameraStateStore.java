package fr.pcsoft.wdjava.persistance;

import android.content.SharedPreferences;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationManager;

/**
 * Stockage des paramètres persistants de l'application (SauveParamètre, ChargeParamètre...),
 * dans les préférences de persistance de l'application.
 */
public final class CameraStateStore
{
	private static CameraStateStore instance = null;

	private CameraStateStore()
	{
	}

	/**
	 * Préférences de persistance de l'application en cours.
	 */
	private static SharedPreferences getPreferences()
	{
		return ApplicationManager.getInstance().getPreferences();
	}

	public static synchronized CameraStateStore getInstance()
	{
		if(instance == null)
			instance = new CameraStateStore();
		return instance;
	}

	/**
	 * Réinitialise le stockage (InitParamètre) : il sera rouvert au prochain accès.
	 *
	 * @param typeMemoire type de mémoire demandé.
	 * @param parametre paramètre complémentaire (peut être nul).
	 */
	public static synchronized void reset(int typeMemoire, WDObjet parametre)
	{
		instance = null;
	}

	public void save(String cle, String valeur)
	{
		getPreferences().edit().putString(cle, valeur).commit();
	}

	/**
	 * @return la valeur de la clé, null si la clé est absente.
	 */
	public String load(String cle)
	{
		return getPreferences().getString(cle, null);
	}

	/**
	 * @return true si la clé existait et a été supprimée.
	 */
	public boolean remove(String cle)
	{
		SharedPreferences preferences = getPreferences();
		if(cle == null || !preferences.contains(cle))
			return false;
		return preferences.edit().remove(cle).commit();
	}

	public boolean removeAll()
	{
		return getPreferences().edit().clear().commit();
	}

	/**
	 * Valeur mémorisée d'un champ persistant (clé : sa fenêtre et son nom), ou <code>null</code>.
	 */
	public String loadValue(fr.pcsoft.wdjava.ui.ChampObjet champ)
	{
		return load(champ.getFullName(true));
	}

	public void saveValue(fr.pcsoft.wdjava.ui.ChampObjet champ, String valeur)
	{
		save(champ.getFullName(true), valeur);
	}
}
