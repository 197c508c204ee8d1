package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Variable de type pdfElementTexte : un élément de texte d'une page PDF, désignée par son identifiant dans le moteur PDF (0 : aucun).
 */
public class WDPDFElementTexteWL extends WDObjet
{
	private final long identifiantJNI;

	public WDPDFElementTexteWL()
	{
		this(0);
	}

	public WDPDFElementTexteWL(long identifiantJNI)
	{
		this.identifiantJNI = identifiantJNI;
	}

	@Override
	public int getTypeVar()
	{
		return 0;
	}
}
