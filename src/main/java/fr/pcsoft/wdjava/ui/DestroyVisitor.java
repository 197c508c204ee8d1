/*
 * Calls destroy on every element passed to visitElement and returns true, so the walk goes on;
 * visitChamp does nothing.
 */
package fr.pcsoft.wdjava.ui;

import fr.pcsoft.wdjava.ui.champs.ElementVisitor;
import fr.pcsoft.wdjava.ui.champs.WDChamp;

class DestroyVisitor implements ElementVisitor {
    final ChampObjet owner;

    DestroyVisitor(final ChampObjet owner) {
        this.owner = owner;
    }

    @Override
    public boolean visitElement(final ChampObjet element) {
        element.destroy();
        return true;
    }

    @Override
    public boolean visitChamp(final WDChamp champ) {
        return true;
    }
}
