package fr.pcsoft.wdjava.core.serialisation.stream;

import fr.pcsoft.wdjava.core.serialisation.SerialisationException;
import fr.pcsoft.wdjava.core.serialisation.objet.Deserialiseur;

/**
 * Flux binaire d'où un objet relit ses membres.
 */
public interface SerialReader extends Deserialiseur
{

	/** Lit un membre entier. */
	default int readInt(String nom) throws SerialisationException
	{
		fr.pcsoft.wdjava.core.types.WDEntier4 valeur = new fr.pcsoft.wdjava.core.types.WDEntier4();
		readMember(nom, valeur);
		return valeur.getInt();
	}
}
