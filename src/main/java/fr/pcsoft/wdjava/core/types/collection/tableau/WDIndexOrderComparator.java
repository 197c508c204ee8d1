package fr.pcsoft.wdjava.core.types.collection.tableau;

import java.util.Comparator;

/**
 * Ordre des lignes d'un tableau à deux dimensions selon plusieurs colonnes, dans l'ordre donné :
 * un indice de colonne négatif trie cette colonne en ordre décroissant.
 */
class WDIndexOrderComparator implements Comparator<AbstractTableau>
{
    private final int[] columns;

    WDIndexOrderComparator(int[] columns)
    {
        this.columns = columns;
    }

    @Override
    public int compare(AbstractTableau a, AbstractTableau b)
    {
        for (int column : columns) {
            int c = WDOrderComparator.compareValues(a.get(Math.abs(column)), b.get(Math.abs(column)));
            if (c != 0)
                return column < 0 ? -c : c;
        }
        return 0;
    }
}
