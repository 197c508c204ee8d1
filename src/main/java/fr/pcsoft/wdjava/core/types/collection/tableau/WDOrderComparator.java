/*
 * Orders values by their opInf and opSup operators, negating for descending order; the row
 * comparators reuse compareValues for each column.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.WDObjet;

import java.util.Comparator;

/**
 * Ordre des valeurs d'un tableau à une dimension, croissant ou décroissant.
 */
class WDOrderComparator implements Comparator<WDObjet>
{
    private final boolean ascending;

    WDOrderComparator(boolean ascending)
    {
        this.ascending = ascending;
    }

    static int compareValues(WDObjet a, WDObjet b)
    {
        if (a.opInf(b))
            return -1;
        // Yields 0 when neither operator holds, so unordered values count as equal.
        return a.opSup(b) ? 1 : 0;
    }

    @Override
    public int compare(WDObjet a, WDObjet b)
    {
        int c = compareValues(a, b);
        return ascending ? c : -c;
    }
}
