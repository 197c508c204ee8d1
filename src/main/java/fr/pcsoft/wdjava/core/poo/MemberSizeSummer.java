/*
 * Visitor that adds the storage size of each class member, found from its type code, into a
 * running total; members without a reference are skipped.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.ui.champs.ElementVisitor;
import fr.pcsoft.wdjava.core.utils.FieldSizes;

class MemberSizeSummer implements ElementVisitor<WDClasse.Membre> {
	/**
	 * Single-slot array so the caller reads the total after the visit.
	 */
	final int[] taille;
	final WDClasse classe;
	MemberSizeSummer(WDClasse _classe,int[] _taille) {
		classe=_classe;
		taille=_taille;
	}

	// ajoute la taille du membre au total
	@Override
	public void visit(WDClasse.Membre membre) {
		if (membre.m_refMembre!=null) {
			taille[0]+=FieldSizes.sizeOfTypeCode(membre.m_refMembre.getTypeVar());
		}
	}


}
