/*
 * Builds and binds the sticky header band for the default renderer. populate adds one
 * LiaisonRuptureLayout per liaison, each built from the first rupture of its boundary. bindHeader
 * copies a row's values into the header and marks it pressed when that row is outside the
 * liaison's rupture, which updateStickyHeaders then reads back through isPressedState.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.content.Context;

class RuptureBandLayout extends RepetitionBandLayout {
    final DefaultZRRenderer renderer;

    @Override
    public void populate(Context context) {
        // One header child is added per liaison entry, in order, keeping the children aligned with
        // liaisonIndices.
        int liaisonCount = this.liaisonIndices.length;
        for (int i = 0; i < liaisonCount; ++i) {
            WDRuptureZR rupture = this.renderer.zone.getLiaisonRuptureAt(i).getFirstRupture();
            this.addView(new LiaisonRuptureLayout(this, this.getContext(), rupture, i));
        }
    }

    protected void bindHeader(TableRowItem topItemLocal, RuptureLayout ruptureLayout, int liaisonIndex) {
        ((RuptureRowView) ruptureLayout).getChampContainer().applyValues(topItemLocal, false);
        // The pressed state here decides, in updateStickyHeaders, whether headers after this one
        // stay visible.
        ruptureLayout.setPressedState(!topItemLocal.isInRupture(liaisonIndex));
    }

    public RuptureBandLayout(DefaultZRRenderer renderer, Context context, int[] liaisonIndices) {
        super(renderer, context, liaisonIndices);
        this.renderer = renderer;
    }
}
