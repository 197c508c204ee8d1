package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.content.Context;

/**
 * Classe gérant la représentation d'une bille liaison de rupture.
 */
class LiaisonRuptureLayout extends RuptureRowView {
    //region Champs privés
    /** Position de la liaison de rupture gérée par la bille. */
	final int liaisonIndex;
	/** Conteneur des billes de rupture du ventre. */
	final RuptureBandLayout band;
	//endregion

	// ------------------------------------------------------------------------------------
	//region Implémentation de la classe abstraite RuptureLayout

    LiaisonRuptureLayout(final RuptureBandLayout pBand,final Context pContexte,final WDRuptureZR pIndiceRup,final int pIndiceLiaison) {
        super(pBand.renderer,pContexte,pIndiceRup);
		band=pBand;
		liaisonIndex=pIndiceLiaison;
    }

    @Override
    protected int getIndex() {
        return band.liaisonIndices!=null ? band.liaisonIndices[liaisonIndex] : -1;
    }
    //endregion
}
