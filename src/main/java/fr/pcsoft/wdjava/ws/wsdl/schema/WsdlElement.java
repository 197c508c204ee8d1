package fr.pcsoft.wdjava.ws.wsdl.schema;

/**
 * Élément d'un schéma XSD : son nom, son espace de noms et son type. Son type est résolu à la fin de la lecture du
 * schéma (il peut être déclaré après l'élément).
 */
public class WsdlElement
{
	private final String name;

	private final String namespace;

	private WsdlNode type = WsdlAnyType.ANY;

	public WsdlElement(String namespace, String name)
	{
		this.namespace = namespace != null ? namespace : "";
		this.name = name;
	}

	public final String getName()
	{
		return name;
	}

	public final String getNamespace()
	{
		return namespace;
	}

	public final WsdlNode getType()
	{
		return type;
	}

	public final WsdlNode getTypeNode()
	{
		return type;
	}

	public final void setType(WsdlNode type)
	{
		this.type = type != null ? type : WsdlAnyType.ANY;
	}

	/**
	 * @return le nombre de sous-éléments (ceux d'un type complexe).
	 */
	public final int getChildCount()
	{
		return type instanceof WsdlComplexType ? ((WsdlComplexType) type).getChildCount() : 0;
	}

	public final WsdlElement getChild(int index)
	{
		return ((WsdlComplexType) type).getChild(index);
	}
}
