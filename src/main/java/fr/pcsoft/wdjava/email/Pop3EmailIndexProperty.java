/*
 * Exposes a POP3 session's emails by position as a JNI-backed array of WDEmail objects, with its
 * id taken from the session's index for PROP_EMAILPARINDICE.
 */
package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.WDJNIArrayProperty;

class Pop3EmailIndexProperty extends WDJNIArrayProperty {
	final WDEmailSessionPOP3 session;

	Pop3EmailIndexProperty(WDEmailSessionPOP3 session) {
		super(session);
		this.session = session;
	}

	@Override
	protected boolean isSimpleType() {
		// False marks the elements as objects, so they are handled as WDEmail instances rather
		// than as plain values.
		return false;
	}

	@Override
	protected int getArrayPropertyId() {
		return session.getPropertyIndex(EWDPropriete.PROP_EMAILPARINDICE);
	}

	@Override
	public int getElementType() {
		return 111;
	}

	@Override
	public Class getElementClass() {
		return WDEmail.class;
	}

}
