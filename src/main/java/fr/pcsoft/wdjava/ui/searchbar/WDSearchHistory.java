package fr.pcsoft.wdjava.ui.searchbar;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import fr.pcsoft.wdjava.core.application.ApplicationManager;

/**
 * Historique des recherches faites dans la barre de recherche d'une fenêtre, gardé dans les préférences de
 * l'application (une entrée par fenêtre, les recherches séparées par des retours à la ligne).
 */
public final class WDSearchHistory
{
	private static final String PREFERENCES = "fr.pcsoft.wdjava.searchhistory";

	private WDSearchHistory()
	{
	}

	private static SharedPreferences getPreferences()
	{
		return ApplicationManager.getInstance().getSharedPreferences(PREFERENCES);
	}

	/**
	 * Les recherches faites dans la fenêtre, de la plus récente à la plus ancienne.
	 */
	public static List<String> getHistory(String fenetre)
	{
		String texte = getPreferences().getString(fenetre.toUpperCase(), "");
		return texte.length() == 0 ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(texte.split("\n")));
	}

	/**
	 * Note une recherche : elle passe en tête de l'historique de la fenêtre.
	 */
	public static void addSearch(String fenetre, String recherche)
	{
		List<String> historique = getHistory(fenetre);
		historique.remove(recherche.replace('\n', ' '));
		historique.add(0, recherche.replace('\n', ' '));
		getPreferences().edit().putString(fenetre.toUpperCase(), String.join("\n", historique)).apply();
	}

	public static void clearHistory(String fenetre)
	{
		getPreferences().edit().remove(fenetre.toUpperCase()).apply();
	}
}
