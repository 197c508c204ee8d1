/*
 * Starts one barcode render on the main thread. It cancels any pending bitmap task and creates a
 * new one. It then fills a parameter set from the field's current format, colors, view size,
 * encoded content and option, and runs the task with it. Nothing happens once the field is
 * released.
 */
package fr.pcsoft.wdjava.ui.champs.barcode;

import fr.pcsoft.wdjava.media.BarcodeParams;
import fr.pcsoft.wdjava.media.BarcodeUtils;
import fr.pcsoft.wdjava.ui.couleur.ColorConverter;

class BarcodeRenderRunnable implements Runnable {
	final WDChampCodeBarres champ;

	BarcodeRenderRunnable(final WDChampCodeBarres champ) {
		this.champ = champ;
	}

	@Override
	public void run() {
		if (champ.isReleased())
			return;

		if (champ.bitmapTask != null) {
			champ.bitmapTask.cancel(true);
		}

		// Assigned before BarcodeCancelCheck is built, because that monitor captures the field's
		// task in its constructor and must see this new one.
		champ.bitmapTask = new BarcodeBitmapTask(champ);

		final BarcodeParams request = new BarcodeParams();

		request.format = champ.barcodeFormat;
		request.monitor = new BarcodeCancelCheck(this);

		// The size is read from the view's current layout; before layout Android reports zero for
		// both.
		request.width = champ.barcodeView.getWidth();
		request.height = champ.barcodeView.getHeight();

		request.foregroundColor = ColorConverter.toAndroidColor(champ.couleur);
		request.backgroundColor = ColorConverter.toAndroidColor(champ.couleurFond);

		// The content is encoded with the format and content mode, so changing either changes what
		// is drawn for the same text.
		request.content = BarcodeUtils.encodeContent(champ.value, champ.barcodeFormat, champ.contentMode);
		request.option = champ.option;

		champ.bitmapTask.execute(request);
	}
}
