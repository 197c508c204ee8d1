package fr.pcsoft.wdjava.core.liaison;

/**
 * Élément d'une source de données liée à un champ.
 */
public interface SourceItem
{
	Object getValue();
}
