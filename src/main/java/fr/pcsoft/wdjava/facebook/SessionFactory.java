package fr.pcsoft.wdjava.facebook;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

/**
 * Usine à objets pour les sessions de type {@link WDFBSession}.
 */
final class SessionFactory implements ObjectCreator<WDFBSession> {
	
	public SessionFactory() {
		super();
	}	
	
	@Override
	public WDFBSession create() {
		return new WDFBSession();
	}

}
