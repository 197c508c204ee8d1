/*
 * Visitor that writes each serializable member of a WDClasse through a shared Serialiseur, using
 * the member's declared serialization name or one derived by ClassLocator. visit cannot throw, so
 * an IOException is stored in the caller-supplied one-element array, and the caller must check
 * exception[0] after visiting.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.ui.champs.ElementVisitor;
import fr.pcsoft.wdjava.core.serialisation.objet.Serialiseur;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.io.IOException;

class MembreSerializer implements ElementVisitor<WDClasse.Membre> {
	final WDClasse classe;
	final boolean bInheritance;
	final Class classWL;
	final Serialiseur serialiseur;
	final IOException[] exception;

	MembreSerializer(final WDClasse classe,
					 final boolean bInheritance,
					 final Class classWL,
					 final Serialiseur serialiseur,
					 final IOException[] exception)
	{
		this.classe = classe;
		this.bInheritance = bInheritance;
		this.classWL = classWL;
		this.serialiseur = serialiseur;
		this.exception = exception;
	}

	@Override
	public void visit(WDClasse.Membre membre) {
		// Members without a referenced variable are skipped silently.
		if (membre.m_refMembre != null) {
			if (!membre.m_bSerialisable) {
				return;
			}
			final String nomVarReel = membre.m_strNomMembre;
			// With inheritance, only members declared by classWL itself are serialized
			if (bInheritance) {
				try {
					classWL.getDeclaredField(membre.m_strNomMembre);
				}
				catch (NoSuchFieldException nsme) {
					return;
				}
			}
			final String nomVarSerialisation;
			// An empty serialization name falls back to a name derived from the real member name.
			if (StringUtils.isVide(membre.m_strNomSerialisation))
				nomVarSerialisation = ClassLocator.getNomSerialisation(nomVarReel);
			else nomVarSerialisation = membre.m_strNomSerialisation;
			try {
				serialiseur.setNomMembreCourant(nomVarSerialisation);
				serialiseur.serialiser(nomVarSerialisation, membre.m_refMembre);
			}
			catch (IOException ioe) {
				// A later failure overwrites an earlier one, so only the last error is kept.
				exception[0] = ioe;
			}
			finally {
				// Cleared even on failure, so the name does not carry over to the next member.
				serialiseur.setNomMembreCourant(null);
			}
		}
	}
}
