package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.ui.AbstractElementContainer;
import fr.pcsoft.wdjava.ui.ChampObjet;

import java.util.Iterator;

/**
 * Objet qui tient des champs (un état, un bloc d'état).
 */
public interface IFieldContainer
{
	/** Le gestionnaire de ses fils. */
	AbstractElementContainer getConteneurManager();

	/** Fils direct de ce nom, <code>null</code> sans lui. */
	ChampObjet getFilsDirect(String nom);

	/** Ajoute un fils sous ce nom. */
	void ajouter(String nom, ChampObjet objet);

	/** Ses fils directs. */
	Iterator getLstFils();
}
