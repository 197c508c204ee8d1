/*
 * Tells the bitmap builder whether it should keep working by checking the field's task as it was
 * when this monitor was built. Work counts as running only while that task exists and has not been
 * cancelled, so replacing or cancelling the task stops the build.
 */
package fr.pcsoft.wdjava.ui.champs.barcode;

import fr.pcsoft.wdjava.media.TaskMonitor;

class BarcodeCancelCheck implements TaskMonitor {
	final BarcodeRenderRunnable renderRunnable;
	private BarcodeBitmapTask task;

	BarcodeCancelCheck(final BarcodeRenderRunnable renderRunnable) {
		this.renderRunnable = renderRunnable;
		task = this.renderRunnable.champ.bitmapTask;
	}

	@Override
	public boolean isRunning() {
		return task != null && !task.isCancelled();
	}
}
