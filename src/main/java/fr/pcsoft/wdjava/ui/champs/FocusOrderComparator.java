/*
 * Orders anchorable fields for focus: navigable fields come before non-navigable ones, navigable
 * fields sort by ascending tab number and the rest by ascending altitude.
 */
package fr.pcsoft.wdjava.ui.champs;

import java.util.Comparator;

class FocusOrderComparator implements Comparator<ChampAnchorable> {
    @Override
    public int compare(ChampAnchorable first, ChampAnchorable second) {
        // A null on either side compares as equal to anything.
        if (first == null || second == null) {
            return 0;
        }
        boolean isFirstNavigable = first.estNavigable(true);
        if (isFirstNavigable != second.estNavigable(true)) {
            return isFirstNavigable ? -1 : 1;
        }
        if (!isFirstNavigable) {
            int altitudeFirst = first._getAltitude();
            int altitudeSecond = second._getAltitude();
            // Altitudes 3 and 5 give -1, so the lower altitude sorts first; equal altitudes give
            // 0.
            return altitudeFirst > altitudeSecond ? 1 :
                   (altitudeFirst < altitudeSecond ? -1 : 0);
        }
        int orderFirst = first._getNumTab();
        int orderSecond = second._getNumTab();
        return orderFirst > orderSecond ? 1 :
               (orderFirst < orderSecond ? -1 : 0);
    }

    FocusOrderComparator(FieldSorter pOwner) {
        owner = pOwner;
    }

    final FieldSorter owner;
}
