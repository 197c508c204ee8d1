/*
 * Visitor behind ContainerManager.updatePlan. It treats each field as a ChampAnchorable, passes
 * the stored plan number to majPlan, and ignores other elements. Both methods return true, so the
 * walk never stops early.
 */
package fr.pcsoft.wdjava.ui;

import fr.pcsoft.wdjava.ui.champs.ChampAnchorable;
import fr.pcsoft.wdjava.ui.champs.ElementVisitor;
import fr.pcsoft.wdjava.ui.champs.WDChamp;

class PlanUpdateVisitor implements ElementVisitor {
    final ContainerManager containerManager;
    final int plan;

    PlanUpdateVisitor(final ContainerManager manager, final int plan) {
        this.containerManager = manager;
        this.plan = plan;
    }

    @Override
    public boolean visitElement(final ChampObjet element) {
        return true;
    }

    @Override
    public boolean visitChamp(final WDChamp champ) {
        final ChampAnchorable l = (ChampAnchorable)champ;
        l.majPlan(this.plan);
        return true;
    }
}
