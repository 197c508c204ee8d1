package fr.pcsoft.wdjava.core.utils;

final class ShowOverlayTask implements Runnable {
	private final String message;

	ShowOverlayTask(String message) {
		this.message = message;
	}

	@Override
	public void run() {
		MessageOverlay.show2(message);
	}
}
