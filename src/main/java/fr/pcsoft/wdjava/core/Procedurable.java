package fr.pcsoft.wdjava.core;

/**
 * Objet d'interface qui porte des procédures locales, recherchées par leur nom.
 */
public interface Procedurable
{
}
