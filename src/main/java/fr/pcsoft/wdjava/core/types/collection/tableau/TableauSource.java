package fr.pcsoft.wdjava.core.types.collection.tableau;

/**
 * Source d'une affectation de tableau (voir {@link AbstractTableau#assign(TableauSource)}).
 */
public interface TableauSource
{
}
