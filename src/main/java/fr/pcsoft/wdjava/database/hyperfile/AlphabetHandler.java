/*
 * Converts each incoming message to a code page with CodePageUtils and hands it to
 * WDHF.setAlphabet; a JNI failure goes to the error manager instead of propagating.
 */
package fr.pcsoft.wdjava.database.hyperfile;

import fr.pcsoft.wdjava.core.application.LauncherCallbacks;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.utils.CodePageUtils;
import fr.pcsoft.wdjava.jni.WDJNIException;

final class AlphabetHandler extends LauncherCallbacks {
	@Override
	public void onMessage(String message) {
		try {
			WDHF.setAlphabet(CodePageUtils.getCodePage(message));
		} catch (WDJNIException e) {
			WDErreurManager.handleException(e);
		}
	}
}
