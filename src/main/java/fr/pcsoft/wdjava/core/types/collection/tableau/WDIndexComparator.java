package fr.pcsoft.wdjava.core.types.collection.tableau;

import java.util.Comparator;

/**
 * Ordre des lignes d'un tableau à deux dimensions selon une colonne (indice de base 1).
 */
class WDIndexComparator implements Comparator<AbstractTableau>
{
    private final int column;
    private final boolean ascending;

    WDIndexComparator(int column, boolean ascending)
    {
        this.column = column;
        this.ascending = ascending;
    }

    @Override
    public int compare(AbstractTableau a, AbstractTableau b)
    {
        int c = WDOrderComparator.compareValues(a.get(column), b.get(column));
        return ascending ? c : -c;
    }
}
