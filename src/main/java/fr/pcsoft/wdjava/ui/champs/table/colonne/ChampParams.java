package fr.pcsoft.wdjava.ui.champs.table.colonne;

/**
 * Paramètres de création d'un champ (champ créé pour une colonne de table).
 */
public class ChampParams
{
}
