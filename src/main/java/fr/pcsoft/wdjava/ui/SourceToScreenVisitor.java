/*
 * Visitor behind ContainerManager.sourceToScreen. Each field, cast to ChampAnchorable, gets
 * sourceToScreen with the stored source name. Other elements are skipped, and both methods return
 * true, so the walk covers every child.
 */
package fr.pcsoft.wdjava.ui;

import fr.pcsoft.wdjava.ui.champs.ChampAnchorable;
import fr.pcsoft.wdjava.ui.champs.ElementVisitor;
import fr.pcsoft.wdjava.ui.champs.WDChamp;

class SourceToScreenVisitor implements ElementVisitor {
    final ContainerManager containerManager;
    final String sourceName;

    SourceToScreenVisitor(final ContainerManager manager, final String sourceName) {
        this.containerManager = manager;
        this.sourceName = sourceName;
    }

    @Override
    public boolean visitElement(final ChampObjet pObjet) {
        return true;
    }

    @Override
    public boolean visitChamp(final WDChamp pChamp) {
        final ChampAnchorable l = (ChampAnchorable)pChamp;
        l.sourceToScreen(this.sourceName);
        return true;
    }
}
