/*
 * Builds a barcode bitmap off the UI thread for one barcode field and shows it in that field's
 * view. The progress bar is shown before the work starts. The bitmap is then made from the first
 * parameter set in the background. On completion the view either displays it or is reset, and the
 * field's reference to the task is cleared. A build that throws cancels the task, so onCancelled
 * runs in place of onPostExecute.
 */
package fr.pcsoft.wdjava.ui.champs.barcode;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.media.BarcodeParams;
import fr.pcsoft.wdjava.media.BarcodeUtils;

class BarcodeBitmapTask extends AsyncTask<BarcodeParams, Void, Bitmap> {
	private static final String LOG_TAG = decryptChars(prepareKey(""));

	final WDChampCodeBarres champ;

	BarcodeBitmapTask(final WDChampCodeBarres champ) {
		super();
		this.champ = champ;
	}

	@Override
	protected void onPreExecute() {
		champ.barcodeView.showProgress();
	}

	@Override
	protected Bitmap doInBackground(final BarcodeParams... args) {
		// A null parameter set gives a null bitmap, which onPostExecute does not display.
		if (args[0] == null)
			return null;

		Bitmap bitmap = null;
		try {
			bitmap = BarcodeUtils.createBitmap(args[0]);
		}
		catch (Exception e) {
			DebugChecks.logError(LOG_TAG, e);
			// Once cancelled, AsyncTask skips onPostExecute and calls onCancelled on the UI
			// thread, so the field's bitmapTask reference is not cleared on this path.
			cancel(true);
		}

		return bitmap;
	}

	@Override
	protected void onPostExecute(final Bitmap bitmap) {
		// A bitmap is displayed only if it is non-null and the field has not been released while
		// it was being built.
		if (bitmap != null && !champ.isReleased()) {
			champ.barcodeView.showBitmap(bitmap);
		}
		else {
			champ.barcodeView.reset();
		}
		// Clearing the reference tells the next render that no task is pending, so it has nothing
		// to cancel.
		champ.bitmapTask = null;
	}

	@Override
	protected void onCancelled() {
		// The view is gone once the field has been released.
		if (champ.barcodeView != null) {
			champ.barcodeView.reset();
		}
	}

	/**
	 * Rewrites the array in place, combining each char with a value picked by its position modulo
	 * 5, and returns the interned string.
	 */
	private static String decryptChars(final char[] cc) {
		final int l = cc.length;
		for (int i = 0; l > i; ++i) {
			final char ch = cc[i];
			cc[i] = (char) (ch ^ ((i % 5 == 0) ? 53 : ((i % 5 == 1) ? 48 : ((i % 5 == 2) ? 97 : ((i % 5 == 3) ? 10 : 15)))));
		}
		return new String(cc).intern();
	}

	private static char[] prepareKey(final String s) {
		final char[] cc = s.toCharArray();
		if (cc.length == 1) {
			cc[0] ^= 15;
		}
		return cc;
	}

}
