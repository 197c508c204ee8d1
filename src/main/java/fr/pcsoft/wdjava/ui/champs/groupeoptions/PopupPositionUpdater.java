/*
 * Keeps an option popup aligned while it is showing: each onTick reruns
 * OptionPopupWindow.positionPopup and moves the window only if that changed its location. The
 * interval and view go to the PopupUpdateBase constructor.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.view.View;

import fr.pcsoft.wdjava.ui.animation.PopupUpdateBase;

 class PopupPositionUpdater extends PopupUpdateBase {
	
	private final OptionPopupWindow popupWindow;

	private final OptionGroupBase group;

	@Override
	protected void onTick() {
		if ( popupWindow.isShowing() ) {
			int decalageXAvant = OptionPopupWindow.getLocation(popupWindow)[ 0 ];
			int decalageYAvant = OptionPopupWindow.getLocation(popupWindow)[ 1 ];
			OptionPopupWindow.positionPopup(popupWindow);
			// Comparing the location before and after skips the update when nothing moved; -1 for
			// width and height keeps the popup's current size.
			if( decalageXAvant!=OptionPopupWindow.getLocation(popupWindow)[ 0 ] || decalageYAvant!=OptionPopupWindow.getLocation(popupWindow)[ 1 ] ) {
				popupWindow.update(OptionPopupWindow.getLocation(popupWindow)[ 0 ], OptionPopupWindow.getLocation(popupWindow)[ 1 ], -1, -1,false);
			}
		}		
	}

	PopupPositionUpdater(OptionPopupWindow optionPopupWindow, int interval, View view, OptionGroupBase optionGroupBase) {
		super(interval,view);
		this.popupWindow = optionPopupWindow;
		this.group = optionGroupBase;
	}
}
