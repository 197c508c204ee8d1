package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.view.View;

import fr.pcsoft.wdjava.ui.animation.PopupUpdateBase;

 class PopupPositionUpdater extends PopupUpdateBase {
	
	private final OptionPopupWindow popupWindow;

	private final OptionGroupBase group;

	@Override
	protected void onTick() {
		if ( popupWindow.isShowing() ) {
			int decalageXAvant = OptionPopupWindow._access$000(popupWindow)[ 0 ];
			int decalageYAvant = OptionPopupWindow._access$000(popupWindow)[ 1 ];
			OptionPopupWindow._access$100(popupWindow);
			if( decalageXAvant!=OptionPopupWindow._access$000(popupWindow)[ 0 ] || decalageYAvant!=OptionPopupWindow._access$000(popupWindow)[ 1 ] ) {
				popupWindow.update(OptionPopupWindow._access$000(popupWindow)[ 0 ], OptionPopupWindow._access$000(popupWindow)[ 1 ], -1, -1,false);
			}
		}		
	}

	PopupPositionUpdater(OptionPopupWindow optionPopupWindow, int interval, View view, OptionGroupBase optionGroupBase) {
		super(interval,view);
		this.popupWindow = optionPopupWindow;
		this.group = optionGroupBase;
	}
}
