package fr.pcsoft.wdjava.core.serialisation.objet;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.serialisation.SerialisationException;

/**
 * Lecture des membres d'un objet, chacun sous son nom, dans la variable du membre.
 */
public interface Deserialiseur
{
	void readMember(String nom, WDObjet variable) throws SerialisationException;
}
