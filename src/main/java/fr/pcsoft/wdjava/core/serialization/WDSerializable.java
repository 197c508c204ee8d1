package fr.pcsoft.wdjava.core.serialization;

import fr.pcsoft.wdjava.core.serialization.binary.BinarySerializer;
import fr.pcsoft.wdjava.core.serialization.text.TextSerializer;

import java.io.IOException;

/**
 * Valeur qui s'écrit elle-même dans un sérialiseur (texte, comme JSON, ou binaire).
 */
public interface WDSerializable
{
	void serialize(TextSerializer serialiseur) throws SerializationException;

	void serialize(BinarySerializer serialiseur) throws IOException;
}
