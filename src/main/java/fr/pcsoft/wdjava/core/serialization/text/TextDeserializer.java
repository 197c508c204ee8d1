package fr.pcsoft.wdjava.core.serialization.text;

/**
 * Lecture d'une valeur écrite par un {@link TextSerializer}.
 */
public interface TextDeserializer
{
}
