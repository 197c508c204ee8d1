package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.xml.XmlException;

/**
 * Document XML vu comme un tout : son texte.
 */
public interface XmlDocumentApi
{
	/**
	 * @param avecDeclaration <code>true</code> pour faire précéder le texte de la déclaration XML.
	 */
	String getXmlString(boolean avecDeclaration) throws XmlException;
}
