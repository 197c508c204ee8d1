// Part of a small SOAP client written for this project from its callers (no registry serves one by this name): an element holding only text.
package org.ksoap2clone.serialization;

public class SoapPrimitive
{
	private final String namespace;

	private final String name;

	private final String value;

	/**
	 * @param namespace The namespace of the element.
	 * @param name      The local name of the element.
	 * @param value     The text of the element.
	 */
	public SoapPrimitive(String namespace, String name, String value)
	{
		this.namespace = namespace;
		this.name = name;
		this.value = value;
	}

	public String getNamespace()
	{
		return namespace;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * The text of the element.
	 */
	@Override
	public String toString()
	{
		return value;
	}
}
