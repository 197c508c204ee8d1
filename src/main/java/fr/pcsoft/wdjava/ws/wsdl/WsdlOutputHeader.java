package fr.pcsoft.wdjava.ws.wsdl;

/**
 * En-tête SOAP de sortie d'une opération (reçu avec la réponse) : le nom de son élément.
 */
public final class WsdlOutputHeader
{
	private final WsdlQName name;

	WsdlOutputHeader(WsdlQName name)
	{
		this.name = name;
	}

	public WsdlQName getName()
	{
		return name;
	}
}
