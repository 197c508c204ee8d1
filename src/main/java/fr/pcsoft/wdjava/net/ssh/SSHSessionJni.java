/*
 * Forwards SSH session operations to native code through WDJNIHelper. Every method passes the
 * session's JNI identifier as the first native argument, followed by that call's own arguments.
 * The two leading integers of each call select the native entry point.
 */
package fr.pcsoft.wdjava.net.ssh;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

/**
 * Appels natifs (JNI) d'une session SSH.
 */
public class SSHSessionJni {

	public static WDObjet[] execCommand(WDSSHSession session, String command,
			byte[] code) throws WDJNIException {
		try {
			// When code is null, the native call gets only the identifier and the command;
			// otherwise code is added as a third argument. Both branches use the same entry
			// numbers.
			return code != null ? WDJNIHelper
					.callObjectArrayMethod(10, 415,
							session.getIdentifiantJNI(), command,
							code) : WDJNIHelper
					.callObjectArrayMethod(10, 415,
							session.getIdentifiantJNI(), command);
		} catch (WDJNIException e) {
			throw e;
		}
	}

	public static boolean writeData(WDSSHSession session, byte[] buffer)
			throws WDJNIException {
		return WDJNIHelper.callBooleanMethod(10, 419, session.getIdentifiantJNI(),
				buffer);
	}

	public static byte[] readData(WDSSHSession session, int myARGY, int myARGX)
			throws WDJNIException {
		// Both int arguments are passed through unchanged, myARGY first.
		return WDJNIHelper.callByteArrayMethod(10, 418, session.getIdentifiantJNI(),
				myARGY, myARGX);
	}

	public static void closeSession(WDSSHSession session) throws WDJNIException {
		WDJNIHelper.callVoidMethod(10, 416, session
						.getIdentifiantJNI());
	}

	public static boolean isConnected(WDSSHSession session) throws WDJNIException {
		return WDJNIHelper.callBooleanMethod(10, 417, session
						.getIdentifiantJNI());
	}
}
