/*
 * Exposes an email's main recipients as a JNI-backed array of simple string values, with its id
 * looked up on the owning email.
 */
package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.WDJNIArrayProperty;
import fr.pcsoft.wdjava.core.types.WDChaine;

class ToRecipientsProperty  extends WDJNIArrayProperty {
	final WDEmail email;
	ToRecipientsProperty(WDEmail email) {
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
	protected int getArrayPropertyId() {
		return email.getPropertyIndex(EWDPropriete.PROP_DESTINATAIRE);
	}

	@Override
	public int getElementType() {
		// The element type code and the element class both come from WDChaine, so the two stay
		// consistent.
		return WDChaine.getTypeCode();
	}

	@Override
	public Class getElementClass() {
		return WDChaine.class;
	}
}
