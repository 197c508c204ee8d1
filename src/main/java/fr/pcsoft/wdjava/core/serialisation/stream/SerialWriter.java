package fr.pcsoft.wdjava.core.serialisation.stream;

import fr.pcsoft.wdjava.core.serialisation.SerialisationException;
import fr.pcsoft.wdjava.core.serialisation.objet.Serialiseur;

/**
 * Flux binaire où un objet écrit ses membres, entre son début et sa fin.
 */
public interface SerialWriter extends Serialiseur
{
	void beginObject();

	void endObject();

	/** Écrit un membre entier. */
	default void writeInt(String nom, int valeur) throws SerialisationException
	{
		writeMember(nom, new fr.pcsoft.wdjava.core.types.WDEntier4(valeur));
	}
}
