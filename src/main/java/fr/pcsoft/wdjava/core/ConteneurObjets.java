package fr.pcsoft.wdjava.core;

import java.util.Iterator;

import fr.pcsoft.wdjava.ui.ChampObjet;

/**
 * Objet d'interface qui contient d'autres objets, ajoutés sous leur nom.
 */
public interface ConteneurObjets
{
	boolean isConteneur();

	void ajouter(String nom, ChampObjet fils);

	/** Le fils direct de ce nom, <code>null</code> s'il n'en a pas. */
	ChampObjet getFilsDirect(String nom);

	Iterator getLstFils();
}
