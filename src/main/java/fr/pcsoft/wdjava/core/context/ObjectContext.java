package fr.pcsoft.wdjava.core.context;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ProjectElement;
import fr.pcsoft.wdjava.ui.ChampObjet;

/**
 * Gestionnaire d'un contexte associé à un objet.<br>
 * <br>
 */
class ObjectContext extends BaseContext {
	/** L'objet associé au contexte */
	private WDObjet object = null;
	/** Le nom associé au contexte */
	private String objectName = "";

	/**
	 * Crée un contexte associé à un objet.<br>
	 *
	 * @param id l'identifiant du contexte.
	 * @param element l'élément graphique associé.
	 */
	public ObjectContext( int id, ChampObjet element ) {
		super(id, element );
	}

	/**
	 * Retourne le projet associé au contexte.<br>
	 *
	 * @return le projet associé au contexte.
	 */
	@Override
	public ProjectElement getProjectElement() {
		return (ProjectElement)object;
	}

	/**
	 * Libère les ressources associées au contexte.<br>
	 */
	@Override
	public void clear() {
		super.clear();
		object = null;
	}
}
