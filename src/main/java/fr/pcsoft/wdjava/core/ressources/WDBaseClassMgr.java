package fr.pcsoft.wdjava.core.ressources;

import java.util.HashMap;
import java.util.Map;

/**
 * Ressources déclarées par le projet : polices personnalisées et fichiers associés.
 */
public final class WDBaseClassMgr
{
	private static final Map<String, String> polices = new HashMap<String, String>();
	private static final Map<String, String> fichiers = new HashMap<String, String>();

	private WDBaseClassMgr()
	{
	}

	/**
	 * Déclare une police : son nom et le chemin de son fichier.
	 */
	public static synchronized void addCustomFont(String chemin, String nom, int ep)
	{
		polices.put(nom.toUpperCase(), chemin);
	}

	/**
	 * Déclare un fichier associé au projet, sous son nom (par défaut celui du chemin).
	 */
	public static synchronized void addAssociatedFile(String chemin, int ep, String nom)
	{
		if(nom == null)
			nom = chemin.substring(chemin.replace('\\', '/').lastIndexOf('/') + 1);
		fichiers.put(nom.toUpperCase(), chemin);
	}
}
