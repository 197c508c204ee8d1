/*
 * Exposes an email's blind-copy recipients as a JNI-backed array of simple string values, with its
 * id looked up on the owning email.
 */
package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.WDJNIArrayProperty;
import fr.pcsoft.wdjava.core.types.WDChaine;

class BccRecipientsProperty extends WDJNIArrayProperty {
	final WDEmail email;

	BccRecipientsProperty(WDEmail email) {
		super(email);
		this.email = email;
	}

	@Override
	protected boolean isSimpleType() {
		// True marks the elements as plain values, unlike the attachment and header arrays, which
		// hold objects.
		return true;
	}
	
	@Override
	public int getElementType() {
		// The element type code and the element class both come from WDChaine, so the two stay
		// consistent.
		return WDChaine.getTypeCode();
	}

	@Override
	protected int getArrayPropertyId() {
		return email.getPropertyIndex(EWDPropriete.PROP_CCI);
	}

	@Override
	public Class getElementClass() {
		return WDChaine.class;
	}

}
