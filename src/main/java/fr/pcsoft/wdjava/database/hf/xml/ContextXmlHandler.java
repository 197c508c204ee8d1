package fr.pcsoft.wdjava.database.hf.xml;

import fr.pcsoft.wdjava.database.hyperfile.HFColumn;
import fr.pcsoft.wdjava.database.hyperfile.HFRecord;
import fr.pcsoft.wdjava.database.hyperfile.WDHF_Contexte;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Lecture de la description des fichiers de données (l'analyse) dans le contexte HF :
 * <pre>
 * &lt;analyse&gt;
 *   &lt;fichier nom="client"&gt;
 *     &lt;rubrique nom="nom" type="2" cle="0"/&gt;   (type HF ; cle : 0 aucune, 1 unique, 2 avec doublons)
 *   &lt;/fichier&gt;
 * &lt;/analyse&gt;
 * </pre>
 * Chaque fichier décrit est déclaré dans le contexte à la fin de sa description.
 */
public class ContextXmlHandler extends DefaultHandler
{
	private final WDHF_Contexte contexte;
	private HFRecord fichier;

	public ContextXmlHandler(WDHF_Contexte contexte)
	{
		this.contexte = contexte;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
	{
		if (qName.equals("fichier"))
			fichier = new HFRecord(attributes.getValue("nom"));
		else if (qName.equals("rubrique") && fichier != null)
			fichier.addColumn(new HFColumn(attributes.getValue("nom"), entier(attributes.getValue("type")), entier(attributes.getValue("cle"))));
	}

	@Override
	public void endElement(String uri, String localName, String qName)
	{
		if (qName.equals("fichier") && fichier != null)
		{
			contexte.addElement(fichier);
			fichier = null;
		}
	}

	private static int entier(String valeur)
	{
		return valeur == null ? 0 : Integer.parseInt(valeur.trim());
	}

	/**
	 * Fin de la lecture de la description : un fichier dont la description n'est pas close n'est pas déclaré.
	 */
	public void finish()
	{
		fichier = null;
	}
}
