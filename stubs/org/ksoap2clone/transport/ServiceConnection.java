// Part of a small SOAP client written for this project from its callers (no registry serves one by this name): the connection one SOAP call goes over.
package org.ksoap2clone.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface ServiceConnection
{
	void setRequestProperty(String name, String value) throws IOException;

	OutputStream openOutputStream() throws IOException;

	int getResponseCode() throws IOException;

	InputStream openInputStream() throws IOException;

	/**
	 * The body of an error response, or null when there is none.
	 */
	InputStream getErrorStream();

	void disconnect() throws IOException;
}
