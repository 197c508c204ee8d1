package fr.pcsoft.wdjava.core.structure;

import fr.pcsoft.wdjava.database.hyperfile.RecordSource;

/**
 * Objet à membres (classe, structure) qui peut être lié à un fichier de données.
 */
public interface StructuredObject
{
	/**
	 * @return le mode de contexte HyperFile de l'objet : 1 sans contexte propre, sinon un contexte (2 : copie du contexte courant).
	 */
	int getModeContexteHF();

	/**
	 * Copie les membres dans les rubriques de même nom du fichier, ou l'inverse.
	 *
	 * @param versMemoire <code>true</code> pour copier les rubriques dans les membres.
	 */
	void binderFichier(RecordSource fichier, boolean versMemoire);
}
