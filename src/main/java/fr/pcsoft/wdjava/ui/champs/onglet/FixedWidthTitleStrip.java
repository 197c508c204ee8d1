package fr.pcsoft.wdjava.ui.champs.onglet;

import android.content.Context;

/**
 * <p>Redéfinition de <i>TitleStripView</i> pour prendre en compte la hauteur voulue par
 * l'utilisateur.</p>
 */
class FixedWidthTitleStrip extends TitleStripView {

	FixedWidthTitleStrip(PagerTabs ongletTabs, Context context) {
		super(ongletTabs, context);
		this.pagerTabs = ongletTabs;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(this.pagerTabs.getTabHeight(), MeasureSpec.EXACTLY));
	}

	/**
	 * Référence croisée.
	 */
	final PagerTabs pagerTabs;

}
