package fr.pcsoft.wdjava.ws.wsdl;

/**
 * Opération d'une liaison SOAP : son action SOAP, son style (rpc ou document), son message et ses en-têtes.
 */
public final class WsdlOperation
{
	private final WsdlBinding parent;

	private final String name;

	private final String soapAction;

	private final boolean rpc;

	/** Style d'encodage du corps (use="encoded"), <code>null</code> pour un corps littéral. */
	private final String encodingStyle;

	/** Espace de noms de l'élément de l'opération (style rpc). */
	private final String namespace;

	private WsdlMessage message = null;

	private WsdlInputHeader inputHeader = null;

	private WsdlOutputHeader outputHeader = null;

	WsdlOperation(WsdlBinding parent, String name, String soapAction, boolean rpc, String encodingStyle, String namespace)
	{
		this.parent = parent;
		this.name = name;
		this.soapAction = soapAction;
		this.rpc = rpc;
		this.encodingStyle = encodingStyle;
		this.namespace = namespace;
	}

	public WsdlBinding getParent()
	{
		return parent;
	}

	public String getName()
	{
		return name;
	}

	public String getSoapAction()
	{
		return soapAction;
	}

	public boolean isRpc()
	{
		return rpc;
	}

	public String getEncodingStyle()
	{
		return encodingStyle;
	}

	public String getNamespace()
	{
		return namespace;
	}

	/**
	 * @return le message de l'opération : les parties envoyées et l'entité rendue.
	 */
	public WsdlMessage getMessage()
	{
		return message;
	}

	void setMessage(WsdlMessage message)
	{
		this.message = message;
	}

	public WsdlInputHeader getInputHeader()
	{
		return inputHeader;
	}

	public WsdlOutputHeader getOutputHeader()
	{
		return outputHeader;
	}

	void setHeaders(WsdlInputHeader inputHeader, WsdlOutputHeader outputHeader)
	{
		this.inputHeader = inputHeader;
		this.outputHeader = outputHeader;
	}
}
