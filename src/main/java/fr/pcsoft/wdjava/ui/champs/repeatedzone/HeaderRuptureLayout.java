/*
 * Rupture bead placed in a repetition view and sharing its renderer; getIndex reads that view's
 * current index at each call.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.content.Context;

class HeaderRuptureLayout extends RuptureRowView {
    final RepetitionView view;

    HeaderRuptureLayout(RepetitionView repetitionView, Context pContext, WDRuptureZR pRupture) {
        super(repetitionView.renderer, pContext, pRupture);
        view = repetitionView;
    }

    @Override
    public int getIndex() {
        return view.index;
    }

}
