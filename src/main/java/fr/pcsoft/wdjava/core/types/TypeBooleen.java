package fr.pcsoft.wdjava.core.types;

/**
 * Valeur de type booléen.
 */
public interface TypeBooleen
{
}
