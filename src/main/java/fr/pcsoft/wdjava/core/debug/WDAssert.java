package fr.pcsoft.wdjava.core.debug;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.Callbackable;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.ui.dialogue.MsgBoxManager;

public class WDAssert {

    // Index des messages par type de vérification
    private static final int MESSAGE_FALSE = 0;
    private static final int MESSAGE_DIFFERENCE = 1;
    private static final int MESSAGE_TRUE = 2;
    private static final int MESSAGE_NOT_NULL = 3;
    private static final int MESSAGE_NULL = 4;
    private static final int MESSAGE_EGALITY = 5;

	/**
	 * List of internal messages.
	 */
	private static final String[] messages = { decode(prepare("")),
			decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")),
			decode(prepare("")) };

    private static boolean enabled = false;

    private static WDCallback failureCallback = null;

    public static final void checkEgality(WDObjet value1, WDObjet value2, String message, String... message_params) {
        if (enabled && !value1.opEgal(value2)) {
            onAssertFailed(MessageFormatter.getMessage(messages[MESSAGE_EGALITY], value1.getString(), value2.getString()) + "\n" + message, message_params);
        }
    }

    public static final void checkDifference(WDObjet value1, WDObjet value2, String message, String... message_params) {
        if (enabled && value1.opEgal(value2)) {
            onAssertFailed(MessageFormatter.getMessage(messages[MESSAGE_DIFFERENCE], value1.getString()) + "\n" + message, message_params);
        }
    }

    public static final void checkTrue(WDObjet value, String message, String... message_params) {
        if (enabled && !value.getBoolean()) {
            onAssertFailed(MessageFormatter.getMessage(messages[MESSAGE_TRUE], new String[0]) + "\n" + message, message_params);
        }
    }

    public static final void checkFalse(WDObjet value, String message, String... message_params) {
        if (enabled && value.getBoolean()) {
            onAssertFailed(MessageFormatter.getMessage(messages[MESSAGE_FALSE], new String[0]) + "\n" + message, message_params);
        }
    }

    public static final void checkNotNull(WDObjet value, String message, String... message_params) {
        if (enabled && value.isNull()) {
            onAssertFailed(MessageFormatter.getMessage(messages[MESSAGE_NOT_NULL], new String[0]) + "\n" + message, message_params);
        }
    }

    public static final void checkNull(WDObjet value, String message, String... message_params) {
        if (enabled && !value.isNull()) {
            onAssertFailed(MessageFormatter.getMessage(messages[MESSAGE_NULL], new String[0]) + "\n" + message, message_params);
        }
    }

    public static final void checkCondition(boolean condition, String message, String... message_params) {
        if (enabled && !condition) {
            onAssertFailed(MessageFormatter.getMessage(messages[MESSAGE_FALSE], new String[0]) + "\n" + message, message_params);
        }
    }

    /**
     * Indique si l'assertion est activée.
     *
     * @return Etat d'activation.
     */
    public static final boolean isAssertionActive() {
        return enabled;
    }

    /**
     * Définit la callback appelée lors de l'échec d'une assertion.
     *
     * @param objectRegister Callback à appeler ; une valeur vide supprime la callback.
     */
    public static final void setAssertionFailedCallback(Callbackable objectRegister) {
        // Libère la callback précédente
        if (failureCallback != null) {
            failureCallback.clear();
            failureCallback = null;
        }

        // Vérifie que l'on a une donnée
        String szDataCallback = objectRegister.toString();
        if (!StringUtils.isEmpty(szDataCallback)) {
            failureCallback = WDCallback.getCallback(objectRegister, -1, true);
        }
    }

    /**
     * Gère l'activation ou non de l'assertion
     *
     * @param b Nouvel état d'activation.
     */
    public static final void setAssertionActive(boolean b) {
        enabled = b;
    }

    /**
     * Déclenchée lors de l'échec d'une assertion.
     *
     * @param message Le message de notification.
     * @param message_params Les paramètres éventuels du message.
     */
    public static final void onAssertFailed(String message, String... message_params) {
        // Insère les paramètres dans le message.
        String finalMessage = StringUtils.format(message, message_params);

        // Exécute l'action
        DeviceUtils.logWtf(finalMessage);
        if (failureCallback != null) {
            failureCallback.execute(new WDObjet[]{new WDChaine(finalMessage)});
        } else {
        	WDContexte contexte = WDAppelContexte.getContexte();
            MsgBoxManager.getInstance().showConfirm( contexte.getDescription(0, true),  finalMessage, contexte.getOwner());
        }
    }

	/**
	 * Decode an obfuscated string at class initialization.
	 *
	 * @param encode encoded characters.
	 * @return decoded string.
	 */
	private static String decode(char[] encode) {
		for (int i = 0, length = encode.length; length > i; i++) {

			// Get char.
			char c = encode[i];

			// XOR with the key for this position.
			switch (i % 5) {
				case 0: {
					c ^= 0x32;
				}
				break;
				case 1: {
					c ^= 0x31;
				}
				break;
				case 2: {
					c ^= 0x67;
				}
				break;
				case 3: {
					c ^= 0x47;
				}
				break;
				default: {
					c ^= 0x1c;
				}
			}

			// Store char result.
			encode[i] = c;
		}

		// Convert the string and intern it to reuse any later occurrence.
		return new String(encode).intern();
	}

	/**
	 * Convert the encoded string to characters.
	 *
	 * @param str input string.
	 * @return encoded char array.
	 */
	private static char[] prepare(String str) {
		char[] chars = str.toCharArray();

		// A string shorter than two characters gets its first character XORed once more.
		if (chars.length == 1) {
			chars[0] ^= 0x1c;
		}
		return chars;
	}
}
