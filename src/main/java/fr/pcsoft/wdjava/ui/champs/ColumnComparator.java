package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.TableRowItem;

import java.util.Comparator;

/**
 * Ordre des lignes sur une suite de colonnes : chaque colonne est donnée par son indice à partir de 1, négatif pour
 * un ordre décroissant, plus 4096 pour comparer les valeurs comme des nombres (sinon comme des textes) ; la colonne
 * suivante départage les égalités. Une valeur absente passe avant les autres.
 */
public class ColumnComparator implements Comparator<TableRowItem>
{
	private final int[] columns;

	public ColumnComparator(int[] columns)
	{
		this.columns = columns;
	}

	@Override
	public int compare(TableRowItem row1, TableRowItem row2)
	{
		for (int column : columns)
		{
			int index = Math.abs(column) % 4096 - 1;
			WDObjet v1 = row1.getAttributeValue(index);
			WDObjet v2 = row2.getAttributeValue(index);
			int res;
			if (v1 == null || v2 == null)
				res = v1 == null ? (v2 == null ? 0 : -1) : 1;
			else
				res = Math.abs(column) > 4096 ? Double.compare(v1.getDouble(), v2.getDouble()) : v1.getString().compareTo(v2.getString());
			if (res != 0)
				return column < 0 ? -res : res;
		}
		return 0;
	}
}
