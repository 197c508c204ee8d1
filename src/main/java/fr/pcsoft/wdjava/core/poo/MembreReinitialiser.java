/*
 * Visits members of a WDClasse and clears each member's referenced variable by calling razVariable
 * on it.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.ui.champs.ElementVisitor;

class MembreReinitialiser implements ElementVisitor<WDClasse.Membre> {
	final WDClasse classe;

	MembreReinitialiser(
			final WDClasse classe)
	{
		this.classe = classe;
	}

	@Override
	public void visit(WDClasse.Membre membre) {
		membre.m_refMembre.razVariable();
	}
}
