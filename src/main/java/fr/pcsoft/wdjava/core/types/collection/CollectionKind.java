package fr.pcsoft.wdjava.core.types.collection;

/**
 * Sorte de collection : pile, file ou liste.
 */
public enum CollectionKind
{
	STACK,
	QUEUE,
	LIST
}
