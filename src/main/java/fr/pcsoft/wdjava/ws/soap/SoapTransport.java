package fr.pcsoft.wdjava.ws.soap;

import android.util.Base64;

import fr.pcsoft.wdjava.ws.WDWSException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

import org.ksoap2clone.transport.HttpTransport;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Envoi d'une requête SOAP en HTTP à l'adresse du service, avec l'authentification HTTP de base quand un
 * utilisateur est donné.
 */
public final class SoapTransport extends HttpTransport
{
	private int options = 0;

	private String authorization = null;

	public SoapTransport(String url)
	{
		super(url);
	}

	/**
	 * Options d'appel du client (la valeur de sa propriété Port).
	 */
	public void setOptions(int options)
	{
		this.options = options;
	}

	public int getOptions()
	{
		return options;
	}

	@Override
	protected HttpURLConnection openConnection() throws IOException
	{
		HttpURLConnection connection = super.openConnection();
		if (authorization != null)
			connection.setRequestProperty("Authorization", authorization);
		return connection;
	}

	/**
	 * Envoie la requête et lit la réponse dans son enveloppe.
	 *
	 * @throws WDWSException si le service n'a pas pu être joint ou n'a pas répondu par une enveloppe SOAP.
	 */
	public void call(SoapRequest requete) throws WDWSException
	{
		String user = requete.getUser();
		authorization = user != null && !user.isEmpty()
			? "Basic " + Base64.encodeToString((user + ":" + (requete.getPassword() != null ? requete.getPassword() : "")).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP)
			: null;
		try
		{
			call(requete.getOperation().getSoapAction(), requete.getEnvelope());
		}
		catch (IOException | XmlPullParserException e)
		{
			throw new WDWSException(String.valueOf(e.getMessage()), e.toString());
		}
	}
}
