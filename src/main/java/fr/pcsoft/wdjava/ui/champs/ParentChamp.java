package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.ui.ChampObjet;

/**
 * Père d'un objet d'interface : il peut le retirer de ses fils.
 */
public interface ParentChamp
{
	void removeObjAPCode(ChampObjet objet);
}
