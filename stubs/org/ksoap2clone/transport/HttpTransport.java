// Part of a small SOAP client written for this project from its callers (no registry serves one by this name): sends a SOAP envelope to a URL over HTTP and reads the answer back into it.
package org.ksoap2clone.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.ksoap2clone.serialization.SoapSerializationEnvelope;
import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransport
{
	private final String url;

	private final int timeout;

	private ServiceConnection serviceConnection = null;

	public HttpTransport(String url)
	{
		this(url, 0);
	}

	/**
	 * @param timeout Connect and read timeout in milliseconds, 0 for the system's.
	 */
	public HttpTransport(String url, int timeout)
	{
		this.url = url;
		this.timeout = timeout;
	}

	/**
	 * The connection of the last call, to be disconnected by the caller; null before any call.
	 */
	public ServiceConnection getServiceConnection()
	{
		return serviceConnection;
	}

	/**
	 * Opens the HTTP connection of a call. A subclass may set the connection up further (TLS, for one).
	 */
	protected HttpURLConnection openConnection() throws IOException
	{
		URLConnection connection = new URL(url).openConnection();
		if (!(connection instanceof HttpURLConnection))
			throw new IOException("Not an HTTP URL: " + url);
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
		return (HttpURLConnection) connection;
	}

	/**
	 * Posts the envelope's request and reads the response into the envelope's {@link SoapSerializationEnvelope#headerIn
	 * headerIn} and {@link SoapSerializationEnvelope#bodyIn bodyIn}. A fault answered by the service is left in bodyIn.
	 *
	 * @param soapAction The SOAP action of the operation, or null.
	 * @throws IOException When the service can't be reached or answers with an HTTP error and no envelope.
	 * @throws XmlPullParserException When a successful response is no SOAP envelope.
	 */
	public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException, XmlPullParserException
	{
		byte[] request = writeRequest(envelope);
		envelope.headerIn = null;
		envelope.bodyIn = null;

		ServiceConnection connection = new HttpServiceConnection(openConnection());
		serviceConnection = connection;
		String action = soapAction != null ? soapAction : "";
		if (envelope.version == SoapSerializationEnvelope.VER12)
			connection.setRequestProperty("Content-Type", "application/soap+xml; charset=utf-8; action=\"" + action + "\"");
		else
		{
			connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			connection.setRequestProperty("SOAPAction", "\"" + action + "\"");
		}
		try (OutputStream out = connection.openOutputStream())
		{
			out.write(request);
		}

		int status = connection.getResponseCode();
		boolean failed = status >= HttpURLConnection.HTTP_MULT_CHOICE;
		byte[] response = readAll(failed ? connection.getErrorStream() : connection.openInputStream());
		if (response.length == 0)
		{
			if (failed)
				throw new IOException("HTTP " + status);
			return;
		}
		try
		{
			XmlPullParser parser = new KXmlParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
			parser.setInput(new ByteArrayInputStream(response), null);
			envelope.parse(parser);
		}
		catch (XmlPullParserException e)
		{
			if (failed)
				throw new IOException("HTTP " + status, e);
			throw e;
		}
	}

	private static byte[] writeRequest(SoapSerializationEnvelope envelope) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		KXmlSerializer xml = new KXmlSerializer();
		xml.setOutput(bytes, "UTF-8");
		xml.startDocument("UTF-8", null);
		envelope.write(xml);
		xml.endDocument();
		return bytes.toByteArray();
	}

	private static byte[] readAll(InputStream in) throws IOException
	{
		if (in == null)
			return new byte[0];
		try (InputStream input = in)
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int read = input.read(buffer); read >= 0; read = input.read(buffer))
				bytes.write(buffer, 0, read);
			return bytes.toByteArray();
		}
	}
}
