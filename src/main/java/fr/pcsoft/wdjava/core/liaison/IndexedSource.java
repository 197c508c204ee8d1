package fr.pcsoft.wdjava.core.liaison;

/**
 * Source de données liée à un champ, dont les éléments se lisent par indice.
 */
public interface IndexedSource
{
	SourceItem getItem(int indice);
}
