package fr.pcsoft.wdjava.ws.wsdl;

/**
 * Port d'un service : l'adresse où il répond et la liaison (binding) qui décrit ses opérations.
 */
public final class WsdlPort
{
	private final String name;

	private final String location;

	private final WsdlBinding binding;

	WsdlPort(String name, String location, WsdlBinding binding)
	{
		this.name = name;
		this.location = location;
		this.binding = binding;
	}

	public String getName()
	{
		return name;
	}

	public String getLocation()
	{
		return location;
	}

	public WsdlBinding getBinding()
	{
		return binding;
	}
}
