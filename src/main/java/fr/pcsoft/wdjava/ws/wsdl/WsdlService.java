package fr.pcsoft.wdjava.ws.wsdl;

import java.util.ArrayList;
import java.util.List;

/**
 * Service d'une description WSDL : ses ports (points d'accès), le premier étant le port par défaut.
 */
public final class WsdlService
{
	private final WsdlQName name;

	private final List<WsdlPort> ports = new ArrayList<>();

	WsdlService(WsdlQName name)
	{
		this.name = name;
	}

	public WsdlQName getName()
	{
		return name;
	}

	void addPort(WsdlPort port)
	{
		ports.add(port);
	}

	public WsdlPort getPort(String name)
	{
		for (WsdlPort port : ports)
		{
			if (port.getName().equalsIgnoreCase(name))
				return port;
		}
		return null;
	}

	public WsdlPort getDefaultPort()
	{
		return ports.isEmpty() ? null : ports.get(0);
	}
}
