/*
 * Presents the emails of a POP3 session as a JNI-backed collection whose elements are WDEmail
 * objects, and takes the collection id from the session's index for PROP_EMAIL. New elements start
 * as empty WDEmail instances from createElement. Lookups by field name return null. Asking for the
 * type name raises an error whose message is built from the class's static label.
 */
package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDJNICollectionProperty;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

class Pop3EmailType  extends WDJNICollectionProperty {
    /**
     * The label is computed once, at class load, by passing the literal through toKeyChars and
     * then xorDecode.
     */
    private static final String typeLabel = xorDecode(toKeyChars(""));

	final WDEmailSessionPOP3 session;

	Pop3EmailType(WDEmailSessionPOP3 session) {
		super(session);
		this.session = session;
	}
	
	@Override
	protected int getCollectionPropertyId() {
		return session.getPropertyIndex(EWDPropriete.PROP_EMAIL);
	}

	@Override
	public int getElementType() {
		return 111;
	}

	@Override
	public WDObjet getElement( String nomChamp ) {
		return null;
	}

	@Override
	public WDObjet getElement( String nomChamp , boolean vraieValeur ) {
		return null;
	}

	@Override
	public WDObjet createElement() {
		return new WDEmail();
	}
	@Override
	public String getNomType() {
		// The error is raised first; the empty string is what the caller gets if control comes
		// back here.
		WDErreurManager.raiseError(MessageFormatter.formatMessage(typeLabel, new String[0]));
		return "";
	}

	@Override
	public Class getElementClass() {
		return WDEmail.class;
	}
	/**
	 * Each character is XORed with a key chosen by its position modulo 5, so positions 0 and 5
	 * share a key; the array is changed in place and the resulting string is interned.
	 */
	private static String xorDecode(char[] chars) {
        final int length = chars.length;
        for (int i = 0; i < length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 16; break;
                case 1: key = 31; break;
                case 2: key = 66; break;
                case 3: key = 78; break;
                default: key = 61; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private static char[] toKeyChars(String keyString) {
        char[] chars = keyString.toCharArray();
        final int length = chars.length;
        // Only a one-character input is pre-XORed, with the same key that xorDecode uses at
        // position 4; empty or longer input passes through unchanged.
        if (length == 1) {
            chars[0] = (char) (chars[0] ^ 61);
        }
        return chars;
    }
}
