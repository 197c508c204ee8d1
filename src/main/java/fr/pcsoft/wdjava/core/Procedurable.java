package fr.pcsoft.wdjava.core;

/**
 * Objet d'interface qui porte des procédures locales, recherchées par leur nom.
 */
public interface Procedurable
{
	/** Lance les procédures automatiques de l'objet : il n'en a aucune par défaut. */
	default void runAutoProc()
	{
	}
}
