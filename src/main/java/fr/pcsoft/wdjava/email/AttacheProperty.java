/*
 * Exposes an email's attachments as a JNI-backed array property whose elements are WDEmailAttache
 * objects, not simple values.
 */
package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.WDJNIArrayProperty;

class AttacheProperty extends WDJNIArrayProperty {
	final WDEmail email;

	AttacheProperty(WDEmail email) {
		super(email);
		this.email = email;
	}

	@Override
	protected boolean isSimpleType() {
		return false;
	}

	@Override
	protected int getArrayPropertyId() {
		// The array id is looked up on the owning email, so it follows that email's index for
		// PROP_ATTACHE.
		return email.getPropertyIndex(EWDPropriete.PROP_ATTACHE);
	}

	@Override
	public int getElementType() {
		return 111;
	}

	@Override
	public Class getElementClass() {
		return WDEmailAttache.class;
	}

}
