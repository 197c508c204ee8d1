package fr.pcsoft.wdjava.core;

/**
 * Marque des objets WLanguage (instances de classes).
 */
public interface ObjectBehavior
{
}
