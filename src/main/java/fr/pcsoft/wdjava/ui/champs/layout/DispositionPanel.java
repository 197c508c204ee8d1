/*
 * Container view for one cell of a disposition, keeping the owning cell given at construction;
 * refreshLayout has an empty body and does nothing.
 */
package fr.pcsoft.wdjava.ui.champs.layout;

import android.content.Context;

import fr.pcsoft.wdjava.ui.champs.ChampContainerView;

/**
 * Panneau contenant une cellule de la disposition.
 */
public final class DispositionPanel extends ChampContainerView {
    final WDCellule owner;
    public DispositionPanel(WDCellule cellule,Context context) {
        super(context);
        this.owner=cellule;
    }


    public final void refreshLayout() {
    }
}
