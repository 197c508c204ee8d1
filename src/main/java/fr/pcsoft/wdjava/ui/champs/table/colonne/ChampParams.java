package fr.pcsoft.wdjava.ui.champs.table.colonne;

import fr.pcsoft.wdjava.ui.champs.ChampAnchorable;

/**
 * Paramètres de création d'un champ (champ créé pour une colonne de table) : la colonne donne son champ.
 */
public interface ChampParams
{
	ChampAnchorable getChamp();

	/** La colonne peut être saisie. */
	boolean isEditable();

	/** La table de la colonne. */
	fr.pcsoft.wdjava.core.WDObjet getTable();
}
