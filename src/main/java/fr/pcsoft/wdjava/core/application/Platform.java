package fr.pcsoft.wdjava.core.application;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public enum Platform
{
	ANDROID, JAVA;

	/**
	 * Vérificateur de nom d'hôte d'une connexion HTTPS dont le code ignore l'erreur de nom d'hôte.
	 */
	public static HostnameVerifier getHostnameVerifier()
	{
		return (hote, session) -> true;
	}

	/**
	 * Fabrique de sockets d'une connexion HTTPS dont le code ignore les erreurs de certificat.
	 *
	 * @param flags les erreurs ignorées.
	 */
	public static SSLSocketFactory getSSLSocketFactory(int flags)
	{
		if (flags == 0)
		{
			return (SSLSocketFactory) SSLSocketFactory.getDefault();
		}
		TrustManager confiance = new X509TrustManager()
		{
			@Override
			public void checkClientTrusted(X509Certificate[] chaine, String type)
			{
			}

			@Override
			public void checkServerTrusted(X509Certificate[] chaine, String type)
			{
			}

			@Override
			public X509Certificate[] getAcceptedIssuers()
			{
				return new X509Certificate[0];
			}
		};
		try
		{
			SSLContext contexte = SSLContext.getInstance("TLS");
			contexte.init(null, new TrustManager[] { confiance }, null);
			return contexte.getSocketFactory();
		}
		catch(GeneralSecurityException e)
		{
			return (SSLSocketFactory) SSLSocketFactory.getDefault();
		}
	}

	/**
	 * Indique si la bibliothèque du moteur natif est chargée : le moteur est un stand-in, elle ne l'est pas.
	 */
	public static boolean isJNIAvailable()
	{
		return false;
	}
}
