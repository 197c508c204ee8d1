package fr.pcsoft.wdjava.core.serialization.binary;

/**
 * Écriture d'une valeur sous forme binaire.
 */
public interface BinarySerializer
{
}
