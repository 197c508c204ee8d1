package fr.pcsoft.wdjava.ws.wsdl.schema;

import fr.pcsoft.wdjava.xml.XmlQName;

/**
 * Type quelconque (xsd:anyType, ou pas de type) : une valeur sans description.
 */
public final class WsdlAnyType extends WsdlNode
{
	public static final WsdlAnyType ANY = new WsdlAnyType();

	private WsdlAnyType()
	{
		super(new XmlQName("http://www.w3.org/2001/XMLSchema", "anyType"), "string");
	}

	@Override
	public boolean isAny()
	{
		return true;
	}
}
