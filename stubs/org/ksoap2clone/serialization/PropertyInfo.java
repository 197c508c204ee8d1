// Part of a small SOAP client written for this project from its callers (no registry serves one by this name): a named value inside a SOAP object.
package org.ksoap2clone.serialization;

/**
 * A property is written as an element with its name and namespace. Its value may be null (written as nil), a
 * {@link SoapObject} (an element with child elements), a {@link SoapPrimitive} or any other object (written as
 * text; byte arrays in base 64), or a {@link java.util.List} of these (one element per item). Its type, when it is
 * a Java class of a simple XSD type, is written as xsi:type in the encoded style.
 */
public class PropertyInfo
{
	private String name = null;

	private String namespace = null;

	private Object type = null;

	private Object value = null;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getNamespace()
	{
		return namespace;
	}

	public void setNamespace(String namespace)
	{
		this.namespace = namespace;
	}

	public Object getType()
	{
		return type;
	}

	public void setType(Object type)
	{
		this.type = type;
	}

	public Object getValue()
	{
		return value;
	}

	public void setValue(Object value)
	{
		this.value = value;
	}
}
