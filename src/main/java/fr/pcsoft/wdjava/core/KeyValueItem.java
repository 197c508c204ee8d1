package fr.pcsoft.wdjava.core;

/**
 * Élément rangé par sa clé dans une liste de paires clé-valeur.
 */
public interface KeyValueItem
{
	boolean hasKey();

	Object getKey();
}
