/*
 * Mutable holder for one HTTP request's settings: URL, body bytes, content type, file and SSL
 * flags. reset restores empty defaults, while release sets those fields to null; neither touches
 * sslFlags.
 */
package fr.pcsoft.wdjava.core.context;

import fr.pcsoft.wdjava.core.application.Platform;

import java.io.File;

import javax.net.ssl.HttpsURLConnection;

public class WDContexteHTTP implements WDContexteBase {
	
	private int sslFlags = 0;
	
	private String url = "";
	
	private byte[] body = null;
	
	private String contentType = "";
	
	private File file = null;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public byte[] getBody() {
		return body;
	}

	public int getSslFlags() {
		return sslFlags;
	}

	public void setSslFlags(int sslFlags) {
		this.sslFlags = sslFlags;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setBody(byte[] body) {
		this.body = body;
	}

	public final File getFile() {
		return file;
	}

	public final void setFile(File file) {
		this.file = file;
	}

	public void reset() {
		this.url = "";
		this.body = null;
		this.contentType = "";
		this.file = null;
	}
	
	@Override
	public void release() {
		this.url = null;
		this.body = null;
		this.contentType = null;
		this.file = null;
	}
	
	/**
	 * Nothing happens unless sslFlags is positive. Bit 2 installs the platform hostname verifier,
	 * and any value other than exactly 2 installs a socket factory built from the flags. So 2
	 * gives only the verifier, 3 gives both, and 1 gives only the factory.
	 */
	public final void applySsl(HttpsURLConnection connection) {
		if (sslFlags > 0) {
			if ((sslFlags & 2) > 0) {
				connection.setHostnameVerifier(Platform.getHostnameVerifier());
			}
			if (sslFlags != 2) {
				connection.setSSLSocketFactory(Platform.getSSLSocketFactory(sslFlags));
			}
		}
	}
	
	
	WDContexteHTTP() {
	}
	
	public static final ContextProvider<WDContexteHTTP> CREATOR = new WDContexteHTTPFactory();

	@Override
	public WDContexteBase copy(boolean toAuthorized) {
		return null;
	}

}
