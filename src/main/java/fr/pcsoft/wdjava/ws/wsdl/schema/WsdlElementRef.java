package fr.pcsoft.wdjava.ws.wsdl.schema;

/**
 * Élément déclaré dans un type complexe, avec ses nombres d'occurrences (<code>-1</code> pour maxOccurs="unbounded").
 */
public final class WsdlElementRef extends WsdlElement
{
	private final int minOccurs;

	private final int maxOccurs;

	public WsdlElementRef(String namespace, String name, int minOccurs, int maxOccurs)
	{
		super(namespace, name);
		this.minOccurs = minOccurs;
		this.maxOccurs = maxOccurs;
	}

	public int getMinOccurs()
	{
		return minOccurs;
	}

	public int getMaxOccurs()
	{
		return maxOccurs;
	}
}
