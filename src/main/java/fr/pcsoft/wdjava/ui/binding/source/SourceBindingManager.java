package fr.pcsoft.wdjava.ui.binding.source;

import fr.pcsoft.wdjava.core.binding.BindingManager;

/**
 * Liaison d'un champ à lignes à une source (variable tableau, fichier) qui donne ses lignes : le champ ne s'édite
 * pas directement.
 */
public interface SourceBindingManager extends BindingManager
{
	/** Remplit les lignes du champ depuis la source. */
	void remplir();
}
