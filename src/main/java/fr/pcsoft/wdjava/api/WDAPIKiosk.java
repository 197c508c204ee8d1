/*
 * Switches the app's kiosk (lock-task) mode on or off through the ApplicationManager singleton.
 * Each of the two entry points opens a context from its kioskKeys entry, KIOSK_CONTEXT_ID and
 * Lollipop's version number, makes one call, then releases the context in a finally block so it is
 * freed even when the call throws.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.annotation.AndroidVersion;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.context.WDContexte;

public class WDAPIKiosk {

	// Contexte
	private final static int						KIOSK_CONTEXT_ID	= 4;

	/**
	 * Index 0 names the disable action and index 1 the enable action; the keys are built once,
	 * when the class loads.
	 */
	private final static String[]					kioskKeys			= {
			// 0
			decode(toChars("")),
			// 1
			decode(toChars(""))			};

	/**
	 * Désactiver le mode Kiosque.
	 */
	public static void kiosqueDesactive() {
		// Détermine le contexte de l'action
		WDContexte context = ContextManager.openContextOptions(kioskKeys[0], KIOSK_CONTEXT_ID,
				AndroidVersion.LOLLIPOP.getNumero());
		try {
			// Lance l'action
			ApplicationManager.getInstance().disableLockTask();
		} finally {
			context.release();
		}
	}

	/**
	 * Activer le mode Kiosque.
	 */
	public static void kiosqueActive() {
		// Détermine le contexte de l'action
		WDContexte context = ContextManager.openContextOptions(kioskKeys[1], KIOSK_CONTEXT_ID,
				AndroidVersion.LOLLIPOP.getNumero());
		try {
			// Lance l'action
			ApplicationManager.getInstance().enableLockTask();
		} finally {
			context.release();
		}
	}

	// Déchiffre une chaîne obfusquée (clé XOR sur 5 caractères).
	private static String decode(final char[] src) {
		// Each character is XORed in place with one of five values chosen by its index modulo 5,
		// and the result is interned.
		for (int i = 0; i < src.length; i++) {
			switch (i % 5) {
			case 0:
				src[i] ^= 0x4c;
				break;
			case 1:
				src[i] ^= 0x3f;
				break;
			case 2:
				src[i] ^= 0x12;
				break;
			case 3:
				src[i] ^= 0x6f;
				break;
			default:
				src[i] ^= 0x5d;
				break;
			}
		}
		return new String(src).intern();
	}

	private static char[] toChars(final String str) {
		final char[] tab = str.toCharArray();
		// A one-character input is XORed twice: here, then again in decode at index 0.
		if (tab.length == 1)
			tab[0] ^= 0x5d;
		return tab;
	}

}
