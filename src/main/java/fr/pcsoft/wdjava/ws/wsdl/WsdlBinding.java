package fr.pcsoft.wdjava.ws.wsdl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Liaison SOAP d'un port : ses opérations, la version de SOAP et la description qui la contient.
 */
public final class WsdlBinding
{
	private final WsdlDocument definition;

	private final boolean soap12;

	private final List<WsdlOperation> operations = new ArrayList<>();

	WsdlBinding(WsdlDocument definition, boolean soap12)
	{
		this.definition = definition;
		this.soap12 = soap12;
	}

	public WsdlDocument getDefinition()
	{
		return definition;
	}

	public boolean isSoap12()
	{
		return soap12;
	}

	void addOperation(WsdlOperation operation)
	{
		operations.add(operation);
	}

	public Iterator<WsdlOperation> getOperations()
	{
		return operations.iterator();
	}
}
