package fr.pcsoft.wdjava.core;

/**
 * Objet d'interface qui porte des procédures locales, recherchées par leur nom.
 */
public interface Procedurable
{
	/**
	 * Lance les procédures automatiques de l'objet ; un objet sans procédure automatique n'a rien à lancer.
	 */
	default void runAutoProc()
	{
	}
}
