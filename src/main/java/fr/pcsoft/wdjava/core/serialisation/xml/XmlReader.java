package fr.pcsoft.wdjava.core.serialisation.xml;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.xml.XmlException;
import fr.pcsoft.wdjava.xml.classic.XmlNodeSource;

/**
 * Texte XML d'où un objet relit ses membres.
 */
public interface XmlReader
{
	/**
	 * @return la balise courante.
	 */
	XmlNodeSource getNode() throws XmlException;

	/**
	 * @return une nouvelle variable du type nommé, <code>null</code> s'il est inconnu.
	 */
	WDObjet createObject(String type);
}
