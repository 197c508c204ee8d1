package fr.pcsoft.wdjava.core.serialization.xml;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * Écriture en texte XML : d'un nœud DOM (et de ses descendants), ou, par une instance, des valeurs qu'une variable y écrit.
 */
public abstract class XmlSerializer
{
	/**
	 * Écrit un texte à la position courante.
	 */
	public abstract void write(String texte) throws IOException;

	/**
	 * @return le préfixe (indentation) des lignes écrites au niveau courant.
	 */
	public abstract String getPrefix();

	/**
	 * @param document le document du nœud (sa version XML est reprise dans la déclaration).
	 * @param avecDeclaration <code>true</code> pour faire précéder le texte de la déclaration XML.
	 * @param encodage l'encodage déclaré (<code>null</code> : UTF-8).
	 */
	public static String serialize(Document document, Node node, boolean avecDeclaration, String encodage) throws TransformerException
	{
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, avecDeclaration ? "no" : "yes");
		transformer.setOutputProperty(OutputKeys.ENCODING, encodage != null && encodage.length() > 0 ? encodage : "UTF-8");
		if (document != null && document.getXmlVersion() != null)
			transformer.setOutputProperty(OutputKeys.VERSION, document.getXmlVersion());
		StringWriter out = new StringWriter();
		transformer.transform(new DOMSource(node), new StreamResult(out));
		return out.toString();
	}
}
