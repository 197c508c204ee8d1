package fr.pcsoft.wdjava.tree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.jni.WDJNIException;

/**
 * Télémétrie de l'application (collecte d'usage), arrêtée avec l'application.<br>
 * Rien n'est collecté tant que le projet ne la démarre pas.
 */
public final class WDTelemetrie
{
	private static WDTelemetrie instance = null;

	private WDTelemetrie()
	{
	}

	public static synchronized WDTelemetrie getInstance()
	{
		if(instance == null)
			instance = new WDTelemetrie();
		return instance;
	}

	private boolean enabled = false;
	private String url = "";
	private String user = "";
	private final Map<Integer, WDObjet> parameters = new HashMap<Integer, WDObjet>();
	/** Mesures et passages collectés depuis l'activation (référence, commentaire, durée ; -1 pour un passage). */
	private final List<Object[]> records = new ArrayList<Object[]>();

	public void stop()
	{
		disable();
	}

	public synchronized void enable(String url)
	{
		this.url = url == null ? "" : url;
		enabled = true;
	}

	public synchronized void disable()
	{
		enabled = false;
		records.clear();
	}

	public synchronized boolean isEnabled()
	{
		return enabled;
	}

	public synchronized void identifyUser(String identifiant) throws WDJNIException
	{
		user = identifiant == null ? "" : identifiant;
	}

	public void addMeasure(String reference, String commentaire, long duree) throws WDJNIException
	{
		if(duree < 0)
			throw new WDJNIException(String.valueOf(duree), null);
		add(reference, commentaire, duree);
	}

	public void addPassage(String reference, String commentaire) throws WDJNIException
	{
		add(reference, commentaire, -1);
	}

	private synchronized void add(String reference, String commentaire, long duree) throws WDJNIException
	{
		if(reference == null || reference.length() == 0)
			throw new WDJNIException("", null);
		// rien n'est collecté tant que la télémétrie n'est pas activée
		if(enabled)
			records.add(new Object[] { reference, commentaire == null ? "" : commentaire, duree });
	}

	/**
	 * Paramètre de numéro donné (à partir de 1) ; une chaîne vide s'il n'a pas de valeur.
	 */
	public synchronized WDObjet getParameter(int numero) throws WDJNIException
	{
		checkParameter(numero);
		WDObjet v = parameters.get(numero);
		return v != null ? v : new WDChaine("");
	}

	/**
	 * Donne sa valeur au paramètre et rend la précédente.
	 */
	public synchronized WDObjet setParameter(int numero, WDObjet valeur) throws WDJNIException
	{
		WDObjet ancienne = getParameter(numero);
		parameters.put(numero, valeur.getValeur().getClone());
		return ancienne;
	}

	private static void checkParameter(int numero) throws WDJNIException
	{
		if(numero < 1)
			throw new WDJNIException(String.valueOf(numero), null);
	}
}
