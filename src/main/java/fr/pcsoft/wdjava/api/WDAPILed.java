/*
 * Drives the notification LED through LedManager. Each action opens a context from a messageKeys
 * entry with false, makes one LedManager call, then releases the context in finally so an
 * exception from the LED call still frees it. The two shorter ledAllume overloads only fill in
 * defaults and delegate to the three-argument form, so every switch-on goes through one path.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.types.DurationUnit;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.notification.LedManager;

public class WDAPILed {
    private static final String[] messageKeys = {decode(toChars("")), decode(toChars(""))};

    public static void ledEteint() {
        // Index 1 is used for switching off and index 0 for switching on.
        WDContexte context = ContextManager.openContext(messageKeys[1], false);
        try {
            LedManager.turnOff();
        } finally {
            context.release();
        }
    }

    public static void ledAllume(final int iCouleur, final WDObjet snTemps, final boolean bRepeter) {
        // Détermine le contexte de l'action
        WDContexte context = ContextManager.openContext(messageKeys[0], false);
        try {
            // snTemps is read as a duration and converted to a whole number of milliseconds before
            // it is passed on with the colour and the repeat flag.
            LedManager.turnOn(iCouleur, DataConversions.getIntFromDuration(snTemps, DurationUnit.MILLISECOND),
                    bRepeter);
        } finally {
            context.release();
        }
    }

    public static void ledAllume(final int iCouleur) {
        // With no duration given, the integer 3000 is passed as the duration and repetition is
        // off.
        ledAllume(iCouleur, new WDEntier4(3000), false);
    }

    public static void ledAllume(final int iCouleur, final WDObjet sTemps) {
        // Only the repeat flag is defaulted here, to false.
        ledAllume(iCouleur, sTemps, false);
    }

    // Déchiffre une chaîne obfusquée (clé XOR sur 5 caractères).
    private static String decode(final char[] src) {
        // Each character is XORed in place with a value picked by its index modulo 5, for example
        // index 7 takes the index-2 value.
        for (int i = 0; i < src.length; i++) {
            switch (i % 5) {
            case 0:
                src[i] ^= 0x67;
                break;
            case 1:
                src[i] ^= 0x61;
                break;
            case 2:
                src[i] ^= 0x79;
                break;
            case 3:
                src[i] ^= 0x3a;
                break;
            default:
                src[i] ^= 0x51;
                break;
            }
        }
        return new String(src).intern();
    }

    private static char[] toChars(final String str) {
        final char[] tab = str.toCharArray();
        // A single character is XORed here and then once more in decode at index 0.
        if (tab.length == 1)
            tab[0] ^= 0x51;
        return tab;
    }

}
