package fr.pcsoft.wdjava.net.http;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.jni.WDJNIObjet;

/**
 * Classe utilitaires pour la gestion des fonctionnalités HTTP de la WDLIB
 */
public class WDVariableHTTP
{
	/**
	 * Variable globale "IgnoreErreur"
	 */
	private static WDObjet ignoreErreur = null;
	
	/**
	 * Retourne la valeur de la Variable globale "IgnoreErreur"
	 * @return L'objet associé à la variable globale "IgnoreErreur"
	 */
	public final static WDObjet getIgnoreErreur()
	{
		if (ignoreErreur == null)
		{
			if (!Platform.isJNIAvailable())
        ignoreErreur = new DefaultIgnoreErreur();
			else 
        ignoreErreur = new WDJNIObjet(10, 38, 8);
		}
		
		return ignoreErreur;
	}
}
