/*
 * Redraws a single cell of the owning zone whenever the listener reports a change at that index,
 * passing false as the second flag.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import fr.pcsoft.wdjava.ui.listeners.CellListener;

class CellRedrawListener implements CellListener {
    final WDZoneRepetee zone;

    @Override
    public void onCellChanged(int i) {
        this.zone.redessinerCellule(i, false);
    }

    CellRedrawListener(WDZoneRepetee zone) {
        this.zone = zone;
    }
}
