package fr.pcsoft.wdjava.ftp;

import java.io.IOException;
import java.net.Socket;

/**
 * Ouvre la connexion de contrôle d'un client FTP dans un thread, que le client attend le temps de son timeout.
 * La socket ouverte est rendue dans la première case du tableau (elle reste nulle en cas d'échec).
 */
class ConnectThread extends Thread
{
	private final Socket[] result;
	private final String host;
	private final int port;

	ConnectThread(FtpClient client, Socket[] result, String host, int port)
	{
		this.result = result;
		this.host = host;
		this.port = port;
	}

	@Override
	public void run()
	{
		try
		{
			result[0] = new Socket(host, port);
		}
		catch(IOException e)
		{
			result[0] = null;
		}
	}
}
