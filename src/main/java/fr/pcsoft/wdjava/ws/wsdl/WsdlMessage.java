package fr.pcsoft.wdjava.ws.wsdl;

/**
 * Échange d'une opération : les parties de la requête et l'entité de la réponse. L'entité rendue est un type simple
 * ({@link fr.pcsoft.wdjava.ws.wsdl.schema.WsdlNode}) quand la réponse ne porte qu'une valeur simple, un élément
 * ({@link fr.pcsoft.wdjava.ws.wsdl.schema.WsdlElement}) sinon, {@link fr.pcsoft.wdjava.ws.wsdl.schema.WsdlAnyType#ANY}
 * quand l'opération ne rend rien.
 */
public final class WsdlMessage
{
	private final String name;

	private final WsdlDocument schema;

	private final WsdlParts parts = new WsdlParts();

	private Object returnEntity;

	WsdlMessage(String name, WsdlDocument schema, Object returnEntity)
	{
		this.name = name;
		this.schema = schema;
		this.returnEntity = returnEntity;
	}

	public String getName()
	{
		return name;
	}

	public WsdlDocument getSchema()
	{
		return schema;
	}

	public WsdlParts getParts()
	{
		return parts;
	}

	public Object getReturnEntity()
	{
		return returnEntity;
	}
}
