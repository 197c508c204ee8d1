/*
 * Wraps a Loader so that its load() can run as a Runnable.
 */
package fr.pcsoft.wdjava.core.utils;

class BackgroundRunnable implements Runnable {

	final Loader loader;

	BackgroundRunnable(Loader loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		loader.load();
	}

}
