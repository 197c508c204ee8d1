package fr.pcsoft.wdjava.ui.champs.table.colonne;

import fr.pcsoft.wdjava.ui.champs.ChampAnchorable;

/**
 * Paramètres de création d'un champ (champ créé pour une colonne de table) : la colonne donne son champ.
 */
public interface ChampParams extends ColonneTableBase
{
	ChampAnchorable getChamp();

	/** La colonne peut être saisie. */
	boolean isEditable();

	/** La table de la colonne. */
	fr.pcsoft.wdjava.core.WDObjet getTable();

	/** Le champ de la colonne vu à la ligne donnée (à partir de 0). */
	fr.pcsoft.wdjava.ui.champs.repeatedzone.RepeteeChamp getProxy(int idLigne);

	/** Édite la cellule de la colonne à la ligne donnée (à partir de 0) ; faux si elle ne peut l'être. */
	boolean editCell(int row);

	/** Crée le champ de la colonne. */
	ChampAnchorable createChampForColumn();

	/** Prépare le champ donné, clone du champ de la colonne. */
	void initColumnForClone(ChampAnchorable chp);

	/** Un clic sur la cellule inverse sa valeur (interrupteur). */
	boolean isToggleValueOnClick();
}
