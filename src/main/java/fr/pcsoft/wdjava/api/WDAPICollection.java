package fr.pcsoft.wdjava.api;

/**
 * Fonctions WLanguage des piles, files et listes ; les types de collection s'y rattachent par leur annotation.
 */
public class WDAPICollection
{
	private WDAPICollection()
	{
	}
}
