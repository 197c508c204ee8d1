package fr.pcsoft.wdjava.core.serialisation.xml;

import fr.pcsoft.wdjava.core.serialisation.objet.Serialiseur;

import java.io.IOException;

/**
 * Texte XML où un objet écrit ses balises et ses membres, niveau par niveau.
 */
public interface XmlWriter extends Serialiseur
{
	void openLevel();

	void closeLevel();

	void write(String texte) throws IOException;

	/**
	 * @return les attributs de la balise de l'objet (son type...).
	 */
	String getObjectAttributes(Object objet, boolean reference);

	/**
	 * @return l'indentation des lignes écrites au niveau courant.
	 */
	String getIndentation();
}
