package fr.pcsoft.wdjava.ui.champs.table.colonne;

import fr.pcsoft.wdjava.ui.champs.ChampAnchorable;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.RepeteeChamp;
import fr.pcsoft.wdjava.ui.champs.table.WDTable;

/**
 * Une colonne vue à une ligne de sa table (COL_Nom[i]) : sa valeur et ses propriétés sont celles de la cellule.
 */
final class ColonneProxy extends RepeteeChamp
{
	private final AbstractTableColumn colonne;

	ColonneProxy(AbstractTableColumn colonne, WDTable table, ChampAnchorable champ, int ligne)
	{
		super(table, champ, ligne);
		this.colonne = colonne;
	}

	@Override
	public String getNomType()
	{
		return colonne.getNomType();
	}
}
