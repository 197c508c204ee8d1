/*
 * Visitor behind ContainerManager.restoreAllValues. It calls restaurerValeur on every element and
 * keeps the walk going, while visitChamp does nothing.
 */
package fr.pcsoft.wdjava.ui;

import fr.pcsoft.wdjava.ui.champs.ElementVisitor;
import fr.pcsoft.wdjava.ui.champs.WDChamp;

class RestoreValueVisitor implements ElementVisitor {
    final ContainerManager containerManager;

    RestoreValueVisitor(final ContainerManager manager) {
        this.containerManager = manager;
    }

    @Override
    public boolean visitElement(final ChampObjet element) {
        element.restaurerValeur();
        return true;
    }

    @Override
    public boolean visitChamp(final WDChamp champ) {
        return true;
    }
}
