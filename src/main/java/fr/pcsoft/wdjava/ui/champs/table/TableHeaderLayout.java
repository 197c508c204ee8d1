package fr.pcsoft.wdjava.ui.champs.table;

import android.content.Context;

import java.util.Iterator;

import fr.pcsoft.wdjava.ui.champs.ChampAnchorable;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.ZRItemView;
import fr.pcsoft.wdjava.ui.champs.table.colonne.AbstractTableColumn;

/**
 * Les cellules d'une ligne de table : le clone du champ de chaque colonne, avec les valeurs de la ligne.
 */
final class TableHeaderLayout extends ZRItemView
{
	TableHeaderLayout(TableHeaderPanel panel, Context context)
	{
		super(panel, context);
	}

	/** Le clone du champ de la colonne donnée dans cette ligne, <code>null</code> sans clone de ce champ. */
	ChampAnchorable getCell(AbstractTableColumn col)
	{
		Iterator<ChampAnchorable> champs = getChamps();
		while (champs.hasNext())
		{
			ChampAnchorable clone = champs.next();
			if (clone.getChampSourceClone() == col.getChamp())
				return clone;
		}
		return null;
	}
}
