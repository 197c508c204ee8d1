package fr.pcsoft.wdjava.ui.mask;

/**
 * Masque d'affichage d'un nombre (titre, bulle d'un graphe...) : son texte, et s'il est monétaire.
 */
public class NumericMask
{
	private final boolean monetaire;
	private String masque = "";

	/**
	 * @param modele un masque dont celui-ci reprend les réglages, ou <code>null</code>.
	 */
	public NumericMask(NumericMask modele, boolean monetaire)
	{
		this.monetaire = monetaire;
		if(modele != null)
			masque = modele.masque;
	}

	public void setMask(String masque)
	{
		this.masque = masque;
	}
}
