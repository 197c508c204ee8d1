package fr.pcsoft.wdjava.ui.champs.table.colonne;

/**
 * Colonne de table vue par les fonctions de champ : elle se clone sous un autre nom (ChampClone).
 * AbstractTableColumn, qui a cette méthode, est la colonne à la joindre (implements) quand elle compile.
 */
public interface ColonneTableBase
{
	ChampParams cloneColumn(String nomNouvelleColonne);
}
