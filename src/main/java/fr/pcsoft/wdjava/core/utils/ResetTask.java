/*
 * Runnable that calls MessageOverlay.hide2 when run.
 */
package fr.pcsoft.wdjava.core.utils;

final class ResetTask implements Runnable {
	@Override
	public void run() {
		MessageOverlay.hide2();
	}
}
