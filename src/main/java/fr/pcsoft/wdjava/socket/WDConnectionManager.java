package fr.pcsoft.wdjava.socket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import fr.pcsoft.wdjava.core.utils.StringUtils;

/**
 * Sockets de l'application, chacune sous son nom : une socket d'écoute créée par
 * {@link #connect(String, String, int, boolean)} et les connexions qu'elle accepte.
 */
public final class WDConnectionManager
{
	private static final class Connexion
	{
		ServerSocket serveur;
		Socket socket;
		Socket enAttente;
		int mode = 0;
		String marqueur = "";
	}

	private static final Map<String, Connexion> connexions = new HashMap<String, Connexion>();
	private static int compteur = 0;

	private WDConnectionManager()
	{
	}

	private static synchronized Connexion get(String nom) throws IOException
	{
		Connexion c = connexions.get(nom);
		if(c == null)
			throw new IOException(nom);
		return c;
	}

	/**
	 * Crée la socket d'écoute du nom donné sur l'adresse (vide : toutes) et le port donnés.
	 * @return false si le port n'est pas libre.
	 */
	public static synchronized boolean connect(String nom, String adresse, int port, boolean option)
	{
		try
		{
			ServerSocket serveur = new ServerSocket();
			try
			{
				serveur.bind(StringUtils.isEmpty(adresse) ? new InetSocketAddress(port) : new InetSocketAddress(adresse, port));
			}
			catch(IOException e)
			{
				serveur.close();
				return false;
			}
			Connexion c = new Connexion();
			c.serveur = serveur;
			close(nom);
			connexions.put(nom, c);
			return true;
		}
		catch(IOException | IllegalArgumentException e)
		{
			return false;
		}
	}

	/**
	 * Mode de transmission de la socket ; mode 3 : un message se termine par le marqueur donné.
	 */
	public static synchronized void configure(String nom, int mode, String marqueur)
	{
		Connexion c = connexions.get(nom);
		if(c != null)
		{
			c.mode = mode;
			c.marqueur = marqueur != null ? marqueur : "";
		}
	}

	public static synchronized boolean isOpen(String nom)
	{
		return connexions.containsKey(nom);
	}

	public static synchronized boolean isConnected(String nom)
	{
		return isOpen(nom);
	}

	/**
	 * Attend au plus le délai donné (ms) une connexion entrante sur la socket d'écoute.
	 */
	public static boolean waitForConnection(String nom, int delai) throws IOException
	{
		Connexion c = get(nom);
		if(c.enAttente != null)
			return true;
		c.serveur.setSoTimeout(delai);
		try
		{
			c.enAttente = c.serveur.accept();
			return true;
		}
		catch(SocketTimeoutException e)
		{
			return false;
		}
	}

	/**
	 * Accepte la connexion entrante (attendue s'il n'y en a pas) : elle devient une socket dont le nom est rendu.
	 */
	public static String accept(String nom) throws IOException
	{
		Connexion c = get(nom);
		Socket socket = c.enAttente != null ? c.enAttente : c.serveur.accept();
		c.enAttente = null;
		Connexion acceptee = new Connexion();
		acceptee.socket = socket;
		acceptee.mode = c.mode;
		acceptee.marqueur = c.marqueur;
		synchronized(WDConnectionManager.class)
		{
			String nomAcceptee = nom + "#" + (++compteur);
			connexions.put(nomAcceptee, acceptee);
			return nomAcceptee;
		}
	}

	/**
	 * Lit au plus la taille donnée dans le délai donné (ms) ; en mode 3 jusqu'au marqueur de fin.
	 */
	public static byte[] read(String nom, boolean option, int delai, int taille) throws IOException
	{
		Connexion c = get(nom);
		c.socket.setSoTimeout(delai);
		InputStream in = c.socket.getInputStream();
		ByteArrayOutputStream lu = new ByteArrayOutputStream();
		byte[] tampon = new byte[taille];
		try
		{
			do
			{
				int n = in.read(tampon, 0, taille - lu.size());
				if(n < 0)
					break;
				lu.write(tampon, 0, n);
			}
			while(c.mode == 3 && !c.marqueur.isEmpty() && lu.size() < taille
				&& !new String(lu.toByteArray(), StandardCharsets.UTF_8).contains(c.marqueur));
		}
		catch(SocketTimeoutException e)
		{
			// délai écoulé : ce qui est lu
		}
		return lu.toByteArray();
	}

	public static void write(String nom, byte[] donnees) throws IOException
	{
		Connexion c = get(nom);
		c.socket.getOutputStream().write(donnees);
		c.socket.getOutputStream().flush();
	}

	public static void close(String nom)
	{
		Connexion c;
		synchronized(WDConnectionManager.class)
		{
			c = connexions.remove(nom);
		}
		if(c == null)
			return;
		try
		{
			if(c.serveur != null)
				c.serveur.close();
			if(c.enAttente != null)
				c.enAttente.close();
			if(c.socket != null)
				c.socket.close();
		}
		catch(IOException e)
		{
			// déjà fermée
		}
	}
}
