package fr.pcsoft.wdjava.ws.wsdl;

/**
 * En-tête SOAP d'entrée d'une opération (envoyé avec la requête) : le nom de son élément.
 */
public final class WsdlInputHeader
{
	private final WsdlQName name;

	WsdlInputHeader(WsdlQName name)
	{
		this.name = name;
	}

	public WsdlQName getName()
	{
		return name;
	}
}
