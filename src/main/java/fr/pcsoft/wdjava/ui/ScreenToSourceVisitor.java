/*
 * Visitor behind ContainerManager.screenToSource. Each field, cast to ChampAnchorable, gets
 * screenToSource with the stored source name. Other elements are skipped, and both methods return
 * true, so the walk covers every child.
 */
package fr.pcsoft.wdjava.ui;

import fr.pcsoft.wdjava.ui.champs.ChampAnchorable;
import fr.pcsoft.wdjava.ui.champs.ElementVisitor;
import fr.pcsoft.wdjava.ui.champs.WDChamp;

class ScreenToSourceVisitor implements ElementVisitor {
    final ContainerManager containerManager;
    final String sourceName;

    ScreenToSourceVisitor(final ContainerManager manager, final String sourceName) {
        this.containerManager = manager;
        this.sourceName = sourceName;
    }

    @Override
    public boolean visitElement(final ChampObjet element) {
        return true;
    }

    @Override
    public boolean visitChamp(final WDChamp champ) {
        final ChampAnchorable l = (ChampAnchorable)champ;
        l.screenToSource(this.sourceName);
        return true;
    }
}
