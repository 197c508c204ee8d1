package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDProjet;

/**
 * Classe de base pour une structure.
 */
public abstract class WDStructure extends WDClasse implements ClassMembers
{
	public WDStructure()
	{
	}

	@Override
	public int getModeContexteHF() {
		return 1;
	}

	@Override
	public int getTypeVar() {
		// code de type des structures
		return 36;
	}

	@Override
	public IWDEnsembleElement getEnsemble() {
		return null;
	}

	@Override
	public WDProjet getProjet() {
		return null;
	}



}
