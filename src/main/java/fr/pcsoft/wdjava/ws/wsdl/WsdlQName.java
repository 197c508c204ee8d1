package fr.pcsoft.wdjava.ws.wsdl;

import fr.pcsoft.wdjava.xml.XmlQName;

/**
 * Nom qualifié d'un objet d'une description WSDL (service, élément d'un en-tête...).
 */
public final class WsdlQName
{
	private final XmlQName qname;

	public WsdlQName(String namespace, String localName)
	{
		qname = new XmlQName(namespace, localName);
	}

	public XmlQName getQName()
	{
		return qname;
	}

	public String getLocalName()
	{
		return qname.getLocalName();
	}

	public String getNamespace()
	{
		return qname.getNamespace();
	}
}
