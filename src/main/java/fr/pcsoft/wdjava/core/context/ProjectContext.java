package fr.pcsoft.wdjava.core.context;

import fr.pcsoft.wdjava.core.application.ProjectElement;

/**
 * Gestionnaire d'un contexte associé à un élément du projet.<br>
 * <br>
 */
class ProjectContext extends BaseContext {
	/** Le projet associé au contexte */
	private ProjectElement projectElement;

	/**
	 * Crée un contexte associé à un élément du projet.<br>
	 *
	 * @param projectElement l'élément du projet associé.
	 */
	public ProjectContext( ProjectElement projectElement ) {
		super(0, null );
		this.projectElement = projectElement;
	}

	/**
	 * Retourne le projet associé au contexte.<br>
	 *
	 * @return le projet associé au contexte.
	 */
	@Override
	public ProjectElement getProjectElement() {
		return projectElement;
	}

	/**
	 * Libère les ressources associées au contexte.<br>
	 */
	@Override
	public void clear() {
		super.clear();
        projectElement = null;
	}
}
