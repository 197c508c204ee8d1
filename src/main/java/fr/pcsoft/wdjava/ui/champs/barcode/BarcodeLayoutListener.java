/*
 * Waits for the barcode view's global layout, then asks the field to schedule a render so the
 * bitmap gets the laid-out size. It then unregisters itself, so this first render is triggered
 * only once.
 */
package fr.pcsoft.wdjava.ui.champs.barcode;

import android.view.ViewTreeObserver;

class BarcodeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final BarcodeView barcodeView;
	final WDChampCodeBarres champ;

	BarcodeLayoutListener(final BarcodeView barcodeView, final WDChampCodeBarres champ) {
		this.barcodeView = barcodeView;
		this.champ = champ;
	}

	@Override
	public void onGlobalLayout() {
		barcodeView.champ.scheduleRender();
		barcodeView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
