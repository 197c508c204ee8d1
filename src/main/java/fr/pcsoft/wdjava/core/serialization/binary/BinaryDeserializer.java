package fr.pcsoft.wdjava.core.serialization.binary;

/**
 * Lecture d'une valeur écrite par un {@link BinarySerializer}.
 */
public interface BinaryDeserializer
{
}
