// Part of a small SOAP client written for this project from its callers (no registry serves one by this name): a connection that posts a SOAP call over HTTP.
package org.ksoap2clone.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class HttpServiceConnection implements ServiceConnection
{
	private final HttpURLConnection connection;

	/**
	 * @param connection A connection not yet connected; it is set up to post.
	 */
	public HttpServiceConnection(HttpURLConnection connection) throws IOException
	{
		this.connection = connection;
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setDoInput(true);
		connection.setUseCaches(false);
	}

	@Override
	public void setRequestProperty(String name, String value)
	{
		connection.setRequestProperty(name, value);
	}

	@Override
	public OutputStream openOutputStream() throws IOException
	{
		return connection.getOutputStream();
	}

	@Override
	public int getResponseCode() throws IOException
	{
		return connection.getResponseCode();
	}

	@Override
	public InputStream openInputStream() throws IOException
	{
		return connection.getInputStream();
	}

	@Override
	public InputStream getErrorStream()
	{
		return connection.getErrorStream();
	}

	@Override
	public void disconnect()
	{
		connection.disconnect();
	}
}
