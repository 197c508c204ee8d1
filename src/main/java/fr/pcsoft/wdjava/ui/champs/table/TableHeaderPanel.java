package fr.pcsoft.wdjava.ui.champs.table;

import android.content.Context;

import fr.pcsoft.wdjava.ui.champs.repeatedzone.DefaultZRRenderer;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.RepetitionView;

/**
 * Rendu des lignes d'une table : chaque ligne montre côte à côte un clone du champ de chaque colonne
 * (TableHeaderContainer, TableHeaderLayout).
 */
class TableHeaderPanel extends DefaultZRRenderer
{
	final WDTable table;

	TableHeaderPanel(WDTable table)
	{
		super(table);
		this.table = table;
	}

	@Override
	public RepetitionView createRepetitionView(Context contexte, boolean modeMultiColonnes)
	{
		return new TableHeaderContainer(this, contexte);
	}
}
