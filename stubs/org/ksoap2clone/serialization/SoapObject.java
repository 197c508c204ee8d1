// Part of a small SOAP client written for this project from its callers (no registry serves one by this name): an element with child elements, in a request or a response.
package org.ksoap2clone.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject
{
	private final String namespace;

	private final String name;

	private final List<PropertyInfo> properties = new ArrayList<>();

	/**
	 * @param namespace The namespace of the element.
	 * @param name      The local name of the element.
	 */
	public SoapObject(String namespace, String name)
	{
		this.namespace = namespace;
		this.name = name;
	}

	public String getNamespace()
	{
		return namespace;
	}

	public String getName()
	{
		return name;
	}

	public void addProperty(PropertyInfo property)
	{
		properties.add(property);
	}

	public int getPropertyCount()
	{
		return properties.size();
	}

	public PropertyInfo getPropertyInfo(int index)
	{
		return properties.get(index);
	}

	public Object getProperty(int index)
	{
		return properties.get(index).getValue();
	}
}
