package fr.pcsoft.wdjava.xml;

/**
 * Nom qualifié d'un élément XML : son espace de noms et son nom local. Deux noms sont égaux quand les deux le sont.
 */
public final class XmlQName
{
	private final String namespace;

	private final String localName;

	public XmlQName(String namespace, String localName)
	{
		this.namespace = namespace != null ? namespace : "";
		this.localName = localName != null ? localName : "";
	}

	public String getNamespace()
	{
		return namespace;
	}

	public String getLocalName()
	{
		return localName;
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof XmlQName && ((XmlQName) o).namespace.equals(namespace) && ((XmlQName) o).localName.equals(localName);
	}

	@Override
	public int hashCode()
	{
		return namespace.hashCode() * 31 + localName.hashCode();
	}

	@Override
	public String toString()
	{
		return "{" + namespace + "}" + localName;
	}
}
