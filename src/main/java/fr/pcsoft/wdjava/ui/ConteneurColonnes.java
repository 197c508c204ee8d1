package fr.pcsoft.wdjava.ui;

/**
 * Champ qui contient des colonnes (table) : le père d'une colonne.
 */
public interface ConteneurColonnes
{
	String getName();
}
