/*
 * Exposes an email's headers as a JNI-backed array property whose elements are WDEmailEntete
 * objects, not simple values.
 */
package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.WDJNIArrayProperty;

class EnteteProperty extends WDJNIArrayProperty {
	final WDEmail email;

	EnteteProperty(WDEmail email) {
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
		// PROP_ENTETE.
		return email.getPropertyIndex(EWDPropriete.PROP_ENTETE);
	}

	@Override
	public int getElementType() {
		return 111;
	}

	@Override
	public Class getElementClass() {
		return WDEmailEntete.class;
	}

}
