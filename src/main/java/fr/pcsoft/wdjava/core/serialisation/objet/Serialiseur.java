package fr.pcsoft.wdjava.core.serialisation.objet;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.serialisation.SerialisationException;

import java.io.IOException;

/**
 * Écriture des membres d'un objet, chacun sous son nom.
 */
public interface Serialiseur
{
	void writeMember(String nom, WDObjet valeur) throws SerialisationException;

	/**
	 * @param nom nom du membre en cours d'écriture (<code>null</code> : aucun).
	 */
	void setNomMembreCourant(String nom);

	void serialiser(String nom, WDObjet valeur) throws IOException;
}
