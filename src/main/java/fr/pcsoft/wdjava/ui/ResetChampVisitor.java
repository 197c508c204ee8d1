/*
 * Visitor behind ContainerManager.resetAll. Each field is cast to ChampAnchorable and reset with
 * raz, which gets the clearList flag. Plain elements are ignored, and both methods return true, so
 * the walk never stops early.
 */
package fr.pcsoft.wdjava.ui;

import fr.pcsoft.wdjava.ui.champs.ChampAnchorable;
import fr.pcsoft.wdjava.ui.champs.ElementVisitor;
import fr.pcsoft.wdjava.ui.champs.WDChamp;

class ResetChampVisitor implements ElementVisitor {
    final ContainerManager containerManager;
    final boolean clearList;

    ResetChampVisitor(final ContainerManager manager, final boolean clearList) {
        this.containerManager = manager;
        this.clearList = clearList;
    }

    @Override
    public boolean visitElement(final ChampObjet element) {
        return true;
    }

    @Override
    public boolean visitChamp(final WDChamp champ) {
        final ChampAnchorable l = (ChampAnchorable)champ;
        l.raz(this.clearList);
        return true;
    }
}
