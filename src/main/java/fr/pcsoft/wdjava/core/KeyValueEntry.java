package fr.pcsoft.wdjava.core;

/**
 * Élément d'une collection de paires clé-valeur.
 */
public interface KeyValueEntry<K, V>
{
	K getKey();

	V getValue();

	/** L'élément a une valeur. */
	boolean isValid();

	/** L'élément est écrit quand la collection est sérialisée. */
	boolean isSerializable();
}
