package fr.pcsoft.wdjava.ws.wsdl;

import fr.pcsoft.wdjava.ws.wsdl.schema.WsdlNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Parties envoyées par une opération : pour chacune, le nom de l'élément écrit dans la requête et son type.
 */
public final class WsdlParts
{
	private final List<String> names = new ArrayList<>();

	private final List<WsdlNode> nodes = new ArrayList<>();

	void add(String name, WsdlNode node)
	{
		names.add(name);
		nodes.add(node);
	}

	public int getCount()
	{
		return names.size();
	}

	public String getName(int index)
	{
		return names.get(index);
	}

	public WsdlNode getNode(int index)
	{
		return nodes.get(index);
	}
}
