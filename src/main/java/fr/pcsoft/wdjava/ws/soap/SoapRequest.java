package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.ws.wsdl.WsdlOperation;

import org.ksoap2clone.serialization.SoapObject;
import org.ksoap2clone.serialization.SoapSerializationEnvelope;

/**
 * Requête SOAP d'une opération : son enveloppe (la réponse y est lue) et l'objet de son corps, auquel l'appelant
 * ajoute les parties envoyées. En style rpc le corps contient l'élément de l'opération ; en style document, les
 * parties sont directement dans le corps.
 */
public final class SoapRequest
{
	private final WsdlOperation operation;

	private final SoapSerializationEnvelope envelope;

	private final SoapObject soapObject;

	private final String user;

	private final String password;

	public SoapRequest(WsdlOperation operation, String user, String password)
	{
		this.operation = operation;
		this.user = user;
		this.password = password;
		envelope = new SoapSerializationEnvelope(operation.getParent().isSoap12() ? SoapSerializationEnvelope.VER12 : SoapSerializationEnvelope.VER11);
		envelope.encodingStyle = operation.getEncodingStyle();
		soapObject = new SoapObject(operation.getNamespace(), operation.isRpc() ? operation.getName() : null);
		envelope.setOutputSoapObject(soapObject);
	}

	public WsdlOperation getOperation()
	{
		return operation;
	}

	public SoapSerializationEnvelope getEnvelope()
	{
		return envelope;
	}

	public SoapObject getSoapObject()
	{
		return soapObject;
	}

	public String getUser()
	{
		return user;
	}

	public String getPassword()
	{
		return password;
	}
}
