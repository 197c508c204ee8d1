/*
 * Container manager tied to one disposition field: getParentElement returns that field, given at
 * construction, as the anchorable parent of the elements it holds.
 */
package fr.pcsoft.wdjava.ui.champs.layout;

import fr.pcsoft.wdjava.ui.ContainerManager;
import fr.pcsoft.wdjava.ui.champs.ChampAnchorable;

/**
 * ContainerManager à l'usage des dispositions.
 */
class DispositionContainerManager extends ContainerManager {
    final WDChampDisposition owner;

    DispositionContainerManager(WDChampDisposition conteneur) {
        this.owner = conteneur;
    }

    @Override
    public ChampAnchorable getParentElement() {
        return owner;
    }
}
