package fr.pcsoft.wdjava.etat;

import fr.pcsoft.wdjava.ui.ChampObjet;

/**
 * Élément d'un état (bloc, champ), rattaché à l'état qui le tient.
 */
public abstract class WDElementEtat extends ChampObjet
{
	/**
	 * L'état auquel l'élément appartient, ou <code>null</code>.
	 */
	public IWDEtat getEtatParent()
	{
		return getObjOrParentOfType(IWDEtat.class);
	}

	/**
	 * Indique si l'élément peut faire partie d'un groupe de champs.
	 */
	protected boolean isGroupable()
	{
		return false;
	}
}
