package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.Visitor;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Copie chaque membre visité d'une instance source dans le membre de même nom de l'instance cible.
 */
class MembreCopier implements Visitor<WDClasse.Membre>
{
	private final WDClasse cible;
	/** <code>true</code> si la source est d'une autre classe : seuls les membres qu'elle a en commun avec la cible sont copiés. */
	private final boolean autreClasse;

	MembreCopier(WDClasse cible, boolean autreClasse)
	{
		this.cible = cible;
		this.autreClasse = autreClasse;
	}

	@Override
	public void visit(WDClasse.Membre membre)
	{
		if (membre.m_refMembre == null)
			return;
		WDObjet destination = cible.getElement(membre.m_strNomMembreWL != null ? membre.m_strNomMembreWL : membre.m_strNomMembre, !autreClasse);
		if (destination != null)
			destination.setValeur(membre.m_refMembre);
	}
}
