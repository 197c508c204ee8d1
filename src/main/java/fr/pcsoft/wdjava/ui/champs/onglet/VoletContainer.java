/*
 * Container for one tab panel's children that paints the tab control's outer border background
 * beneath them and blocks touches to them while the control's state is non-zero.
 */
package fr.pcsoft.wdjava.ui.champs.onglet;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.champs.ChampContainerView;

class VoletContainer extends ChampContainerView
{
	final WDVoletOnglet volet;

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The border is drawn before super.dispatchDraw so that the children paint over it.
		Border anExtBorder = volet.ongletParent.getCadreExterieur();
		if(anExtBorder != null) {
			anExtBorder.drawBackground(canvas, this, null);
		}
		super.dispatchDraw(canvas);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Children get no touch events unless the container's state is 0
		if(volet.ongletParent._getEtat() != 0) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	VoletContainer(WDVoletOnglet volet, Context context) {
		super(context);
		this.volet = volet;
	}
}
