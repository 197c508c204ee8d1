package fr.pcsoft.wdjava.xml;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.file.FileLocator;
import fr.pcsoft.wdjava.file.WDFileException;
import fr.pcsoft.wdjava.xml.classic.EmptyEntityResolver;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Création et lecture des documents DOM : d'un fichier, d'un texte ou du contenu d'une valeur.
 */
public final class XmlDocumentFactory
{
	private XmlDocumentFactory()
	{
	}

	public static DocumentBuilder newDocumentBuilder() throws XmlException
	{
		try
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			builder.setEntityResolver(new EmptyEntityResolver());
			return builder;
		}
		catch (ParserConfigurationException e)
		{
			throw new XmlException(e.getMessage());
		}
	}

	/**
	 * @return un document vide.
	 */
	public static Document newDocument()
	{
		try
		{
			return newDocumentBuilder().newDocument();
		}
		catch (XmlException e)
		{
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	/**
	 * Lit le document d'un fichier (un chemin relatif l'est aux fichiers de l'application).
	 */
	public static Document parseFile(DocumentBuilder builder, String fichier) throws WDFileException, XmlException
	{
		return parse(builder, new InputSource(new ByteArrayInputStream(FileLocator.readBytes(fichier, null))));
	}

	public static Document parseString(DocumentBuilder builder, String texte) throws XmlException
	{
		return parse(builder, new InputSource(new StringReader(texte)));
	}

	/**
	 * Lit le document contenu dans une valeur : ses octets pour un buffer, son texte sinon.
	 *
	 * @param encodage jeu de caractères des octets (<code>null</code> : celui que déclare le document).
	 */
	public static Document parseObject(DocumentBuilder builder, WDObjet source, String encodage) throws XmlException
	{
		if (source.checkType(fr.pcsoft.wdjava.core.types.WDBuffer.class) == null)
			return parseString(builder, source.getString());
		InputSource in = new InputSource(new ByteArrayInputStream(source.getDonneeBinaire()));
		if (encodage != null)
			in.setEncoding(encodage);
		return parse(builder, in);
	}

	private static Document parse(DocumentBuilder builder, InputSource source) throws XmlException
	{
		try
		{
			return builder.parse(source);
		}
		catch (SAXException e)
		{
			throw new XmlException(e.getMessage(), e.getMessage());
		}
		catch (IOException e)
		{
			throw new XmlException(e.getMessage(), e.getMessage());
		}
	}
}
