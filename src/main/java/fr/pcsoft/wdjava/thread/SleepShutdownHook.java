/*
 * When the application finishes, asks ThreadManager to terminate all threads with the argument
 * 3000. Any exception is logged with a fixed message and is not let out of the callback.
 */
package fr.pcsoft.wdjava.thread;

import fr.pcsoft.wdjava.core.application.LauncherCallbacks;
import fr.pcsoft.wdjava.core.debug.DebugChecks;

/**
 * Callback pour l'arrêt des threads
 * 
 */
final class SleepShutdownHook extends LauncherCallbacks {
	/**
	 * Message text for the shutdown error log, built once in the static block.
	 */
	private static final String strings;

	@Override
	public void onFinish() {
		try {
			ThreadManager.terminateAll(3000);
		}
		catch (Exception exception) {
			DebugChecks.logError(strings, exception);
		}
	}

	static {
		strings = decryptChars(toCharArray(""));
	}

	private static char[] toCharArray(String string) {
		char ac[] = string.toCharArray();
		if (ac.length == 1) {
			ac[0] ^= 0x6d;
		}
		return ac;
	}

	/**
	 * Each character is XORed with one of five keys picked by its index modulo 5, and the
	 * resulting string is interned.
	 */
	private static String decryptChars(char ac[]) {
		for (int i = 0; ac.length > i; i++) {
			char c = ac[i];
			switch (i % 5) {
			case 0:
				c = (char) (c ^ 0x5a);
				break;
			case 1:
				c = (char) (c ^ 0x3d);
				break;
			case 2:
				c = (char) (c ^ 0x25);
				break;
			case 3:
				c = (char) (c ^ 0x2c);
				break;
			case 4:
				c = (char) (c ^ 0x6d);
				break;
			default:
				c = (char) (c ^ 0x6d);
				break;
			}
			ac[i] = c;
		}
		return (new String(ac)).intern();
	}

}
