package fr.pcsoft.wdjava.ws.wsdl.schema;

import fr.pcsoft.wdjava.ws.soap.XsdNode;
import fr.pcsoft.wdjava.ws.xsd.XsdSimpleNode;
import fr.pcsoft.wdjava.xml.XmlQName;

/**
 * Type d'un schéma XSD. Cette classe décrit les types simples (une valeur texte : string, int, boolean...) ; les
 * types complexes sont décrits par {@link WsdlComplexType}.
 */
public class WsdlNode
{
	private final XmlQName qname;

	/** Nom local du type XSD prédéfini dont le type simple dérive (string, int...). */
	private final String baseType;

	public WsdlNode(XmlQName qname, String baseType)
	{
		this.qname = qname;
		this.baseType = baseType;
	}

	public final XmlQName getQName()
	{
		return qname;
	}

	public final String getName()
	{
		return qname.getLocalName();
	}

	public final String getBaseType()
	{
		return baseType;
	}

	public boolean isAny()
	{
		return false;
	}

	public boolean isSimpleType()
	{
		return true;
	}

	/**
	 * Crée la valeur (vide) d'un élément de ce type.
	 */
	public XsdNode createXsdNode()
	{
		return new XsdSimpleNode(this);
	}

	/**
	 * @return <code>true</code> si le type donné est ce type.
	 */
	public final boolean matches(WsdlNode type)
	{
		return type == this || (type != null && type.qname.equals(qname) && type.getClass() == getClass());
	}

	public final boolean isSameType(WsdlNode type)
	{
		return matches(type);
	}
}
