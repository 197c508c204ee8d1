/*
 * Visitor behind ContainerManager.saveAllValues. It calls sauverValeur on every element and keeps
 * the walk going, while visitChamp does nothing.
 */
package fr.pcsoft.wdjava.ui;

import fr.pcsoft.wdjava.ui.champs.ElementVisitor;
import fr.pcsoft.wdjava.ui.champs.WDChamp;

class SaveValueVisitor implements ElementVisitor {
    final ContainerManager containerManager;

    SaveValueVisitor(final ContainerManager manager) {
        this.containerManager = manager;
    }

    @Override
    public boolean visitElement(final ChampObjet element) {
        element.sauverValeur();
        return true;
    }

    @Override
    public boolean visitChamp(final WDChamp champ) {
        return true;
    }
}
