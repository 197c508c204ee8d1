/*
 * Shuts down the shared location service, if one exists, when the application finishes. Any
 * GeoException raised by the shutdown is logged under a tag that is built once, when the class
 * loads.
 */
package fr.pcsoft.wdjava.geo.location;

import fr.pcsoft.wdjava.core.application.LauncherCallbacks;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.geo.GeoException;

final class GeoShutdownTask extends LauncherCallbacks {
    /**
     * Built during class initialization by passing the literal through toChars and then decode.
     */
    private static final String logTag = decode(toChars(""));

    GeoShutdownTask() {
    }

    @Override
    public void onFinish() {
        try {
            // Because of the null check, finishing without a location service ever having been
            // created does nothing.
            if (LocationService.instance != null) {
                LocationService.instance.shutdown();
            }
        } catch (GeoException e) {
            DebugChecks.logError(logTag, e);
        }
    }

    /**
     * Rewrites the array in place and returns the result as an interned string. Each character is
     * XORed with one of five fixed keys, chosen by the character's index modulo 5.
     */
    private static String decode(char[] chars) {
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char key;
            switch (i % 5) {
                case 0:
                    key = 110;
                    break;
                case 1:
                    key = 109;
                    break;
                case 2:
                    key = 87;
                    break;
                case 3:
                    key = 74;
                    break;
                default:
                    key = 104;
                    break;
            }

            chars[i] = (char) (chars[i] ^ key);
        }

        return new String(chars).intern();
    }

    /**
     * Only a one-character input gets an extra XOR before decode; empty or longer inputs pass
     * through unchanged.
     */
    private static char[] toChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 104;
        }

        return chars;
    }
}
