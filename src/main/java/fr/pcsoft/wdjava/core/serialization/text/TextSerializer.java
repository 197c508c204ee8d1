package fr.pcsoft.wdjava.core.serialization.text;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.serialization.SerializationException;

/**
 * Écriture d'une valeur sous forme de texte structuré : objets faits de propriétés nommées.
 */
public abstract class TextSerializer
{
	public abstract void beginObject() throws SerializationException;

	public abstract void writeProperty(String nom, WDObjet valeur) throws SerializationException;

	public abstract void endObject() throws SerializationException;
}
