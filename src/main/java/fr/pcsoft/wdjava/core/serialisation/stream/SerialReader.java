package fr.pcsoft.wdjava.core.serialisation.stream;

import fr.pcsoft.wdjava.core.serialisation.objet.Deserialiseur;

/**
 * Flux binaire d'où un objet relit ses membres.
 */
public interface SerialReader extends Deserialiseur
{
}
