package fr.pcsoft.wdjava.core.serialisation.stream;

import fr.pcsoft.wdjava.core.serialisation.objet.Serialiseur;

/**
 * Flux binaire où un objet écrit ses membres, entre son début et sa fin.
 */
public interface SerialWriter extends Serialiseur
{
	void beginObject();

	void endObject();
}
