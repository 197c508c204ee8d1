package fr.pcsoft.wdjava.database.hyperfile;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.types.database.DatabaseItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Connexion HF : son nom, son fournisseur d'accès (le moteur HF natif, qui la rend effective), la commande qui
 * met ses ordres au format de son dialecte, et les fichiers de données qui lui sont attachés.
 */
public class WDHF_Connexion implements DatabaseItem
{
	public static final ObjectCreator<WDHF_Connexion> CREATOR = new ConnexionFactory();

	private final String name;
	private final int mode;
	private String path = "", server = "", database = "";
	private boolean connected;
	private final HFCommand command = new HFCommand();
	private final HFProvider provider = new HFProvider();
	private final List<HFRecord> records = new ArrayList<HFRecord>();

	public WDHF_Connexion(String name)
	{
		this(name, 0);
	}

	public WDHF_Connexion(String name, int mode)
	{
		this.name = name;
		this.mode = mode;
	}

	public String getName()
	{
		return name;
	}

	public int getMode()
	{
		return mode;
	}

	/**
	 * Type de la connexion : 3 pour un accès par un serveur SQL ; une connexion HF locale est du type 0.
	 */
	public int getType()
	{
		return 0;
	}

	public String getPath()
	{
		return path;
	}

	public String getServer()
	{
		return server;
	}

	public String getServerName()
	{
		return server;
	}

	public String getDatabase()
	{
		return database;
	}

	public String getSourceName()
	{
		return path;
	}

	public HFCommand getCommand()
	{
		return command;
	}

	public HFCommand getSession()
	{
		return command;
	}

	public HFProvider getProvider()
	{
		return provider;
	}

	public boolean isConnected()
	{
		return connected;
	}

	/**
	 * Ouvre la connexion par son fournisseur d'accès, le moteur HF : sans lui, elle reste fermée et l'erreur
	 * du fournisseur est retenue.
	 */
	public boolean connect(boolean verifier, String source)
	{
		if (source != null)
			path = source;
		provider.setError(1, 70000, name, "HF engine not available");
		connected = false;
		return false;
	}

	public void disconnect(WDHF_Contexte contexte)
	{
		connected = false;
		for (HFRecord fichier : new ArrayList<HFRecord>(records))
			fichier.attacher(this);
	}

	public void attach(HFRecord fichier)
	{
		if (!records.contains(fichier))
			records.add(fichier);
	}

	public void detach(HFRecord fichier)
	{
		records.remove(fichier);
	}

	public WDHF_Connexion duplicate(WDHF moteur)
	{
		WDHF_Connexion copie = new WDHF_Connexion(name, mode);
		copie.path = path;
		copie.server = server;
		copie.database = database;
		return copie;
	}
}
