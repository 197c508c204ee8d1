package fr.pcsoft.wdjava.core.context;

import fr.pcsoft.wdjava.core.application.ApplicationElement;

/**
 * Gestionnaire d'un contexte associé à une application.<br>
 * <br>
 */
class ApplicationContext extends BaseContext {
	/** L'application associé au contexte */
	private ApplicationElement application;

	/**
	 * Crée un contexte associé à une application.<br>
	 *
	 * @param id l'identifiant du contexte.
	 * @param application l'application associée.
	 */
	public ApplicationContext( int id, ApplicationElement application ) {
		super(id, null );
		this.application = application;
	}

	/**
	 * Libère les ressources associées au contexte.<br>
	 */
	@Override
	public void clear() {
		super.clear();
        application = null;
	}
}
