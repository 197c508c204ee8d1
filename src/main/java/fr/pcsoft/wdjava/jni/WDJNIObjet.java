package fr.pcsoft.wdjava.jni;

import fr.pcsoft.wdjava.core.BaseObject;

/**
 * Stand-in : variable tenue par le moteur natif (variable globale d'un module), désignée par son module, son objet et
 * son membre. Sans le moteur, elle n'a pas de valeur.
 */
public class WDJNIObjet extends BaseObject
{
	final int module;
	final int objet;
	final int membre;

	public WDJNIObjet(int module, int objet, int membre)
	{
		this.module = module;
		this.objet = objet;
		this.membre = membre;
	}
}
