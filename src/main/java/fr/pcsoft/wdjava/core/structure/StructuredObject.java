package fr.pcsoft.wdjava.core.structure;

/**
 * Marque des valeurs composées de membres (structures, classes).
 */
public interface StructuredObject
{
}
